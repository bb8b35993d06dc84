/*
 * The inspector's detail screen of one placement, opened from its row with the placement's id as
 * the "p_id" extra: that placement's logs, newest first, in the home's log rows.
 */
package com.mitavio.testsuite.adinspector.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.core.InspectorCore;
import com.mitavio.testsuite.core.LogAdapter;

public class TsAiDetailActivity extends AppCompatActivity implements LogAdapter.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String placementId = String.valueOf(getIntent().getIntExtra("p_id", -1));
        recyclerView.setAdapter(new LogAdapter(InspectorCore.placementLogs(placementId), this));
        setContentView(recyclerView);
    }
}
