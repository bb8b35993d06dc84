/*
 * Lists the inspector's inventory logs and switches among loading, error and content states. The
 * adapter is given the same list object that onResume and onEvent clear and refill from
 * InspectorCore's shared logs, so each refresh only needs notifyDataSetChanged. The fragment
 * registers itself with the core when its view is created and again on retry, and events then
 * reveal the content.
 */
package com.mitavio.testsuite.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BaseFragment
        implements LogAdapter.Callback, Refreshable {
    public static final int INITIAL_STATE = 0;
    public LogAdapter adapter;
    public RecyclerView recyclerView;
    public View contentView;
    public ProgressBar progressBar;
    public View errorView;
    public View retryButton;
    public List<ListItem> logs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home layout, which holds the progress bar, error panel and recycler.
        return inflater.inflate(R.layout.adts_ai_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.adts_content_view);
        recyclerView = view.findViewById(R.id.adts_recycler);
        progressBar = view.findViewById(R.id.adts_home_progress);
        errorView = view.findViewById(R.id.adts_layout_error);
        retryButton = view.findViewById(R.id.adts_home_retry);
        logs = new ArrayList<>();
        FragmentActivity context = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Shared by reference, so later changes to logs are what the adapter shows.
        adapter = new LogAdapter(logs, this);
        recyclerView.setAdapter(adapter);
        // Retry only registers this fragment with the core again; the panels change when an event
        // or an error arrives.
        retryButton.setOnClickListener(this::retry);
        InspectorCore.Holder.core.addCallback(this);
    }

    private void retry(View view) {
        InspectorCore.Holder.core.addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so entries recorded while the fragment was hidden appear.
        logs.clear();
        logs.addAll(InspectorCore.Holder.core.logs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(Object value) {
        // The value is expected to be an Event.
        Event event = (Event) value;
        // The app bar is shown only when the host is TsAiHomeActivity.
        if (getActivity() instanceof TsAiHomeActivity) {
            ((TsAiHomeActivity) getActivity()).appBarLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        logs.clear();
        logs.addAll(InspectorCore.Holder.core.logs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides both loading and content so only the error panel and its retry button remain.
     */
    @Override
    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }
}
