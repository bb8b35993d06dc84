/*
 * The detail screen of one ad network, opened from its row with the network's id as the
 * "mediation_id" extra.
 */
package com.mitavio.testsuite.activities;

import androidx.appcompat.app.AppCompatActivity;

public class TsDetailActivity extends AppCompatActivity {
}
