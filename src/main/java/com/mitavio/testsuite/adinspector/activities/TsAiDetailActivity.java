/*
 * The inspector's detail screen of one placement, opened from its row with the placement's id as
 * the "p_id" extra.
 */
package com.mitavio.testsuite.adinspector.activities;

import androidx.appcompat.app.AppCompatActivity;

public class TsAiDetailActivity extends AppCompatActivity {
}
