/*
 * Caches the views of one waterfall log row so binding does not repeat findViewById calls. The
 * time, name, status, tab, detail container and reason views are looked up once here;
 * waterfallView and mediationView start null, are created lazily by WaterfallTabListener and then
 * kept on the holder, so a recycled row reuses them.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.testsuite.R;

public class WaterfallLogViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public Context context;
    public final TextView timeView;
    public TextView nameView;
    public final TextView statusView;
    public TabLayout tabLayout;
    public View mediationDetail;
    public FrameLayout detailLayout;
    public TextView reasonView;
    public WaterfallView waterfallView;
    public MediationDetailView mediationView;

    public WaterfallLogViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Taken from the item view, so detail views created later from it share the row's theme.
        context = itemView.getContext();
        timeView = itemView.findViewById(R.id.adts_log_time);
        nameView = itemView.findViewById(R.id.adts_log_name);
        statusView = itemView.findViewById(R.id.adts_log_status);
        tabLayout = itemView.findViewById(R.id.adts_ai_tab);
        mediationDetail = itemView.findViewById(R.id.adts_mediation_detail);
        detailLayout = itemView.findViewById(R.id.adts_layout_waterfall_detail);
        reasonView = itemView.findViewById(R.id.adts_log_reason);
    }
}
