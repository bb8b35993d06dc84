/*
 * Swaps the detail container of one waterfall log row between a waterfall chart and a mediation
 * detail view as tabs are picked. Tabs are told apart by an Integer tag, 1 for waterfall and 2 for
 * mediation; untagged tabs and other ids are ignored.
 */
package com.mitavio.testsuite.core;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.sdk.inspector.logs.WaterfallLog;

public class WaterfallTabListener implements TabLayout.OnTabSelectedListener {

    public final WaterfallLogViewHolder holder;
    public final WaterfallLog log;
    public final StringLists data;

    public WaterfallTabListener(WaterfallLogViewHolder holder, WaterfallLog log, StringLists data) {
        this.holder = holder;
        this.log = log;
        this.data = data;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Object tag = tab.getTag();
        if (tag instanceof Integer) {
            int tabId = (int) tag;
            if (tabId == 1) {  //waterfall
                // The waterfall view receives the log only when first created, while the mediation
                // view below is rebound with data on every selection.
                if (holder.waterfallView == null) {
                    holder.waterfallView = new WaterfallView(holder.context);
                    holder.waterfallView.setData(log);
                }
                // The container shows one detail view at a time, and removing it first also
                // detaches a reused view, since adding a view that still has a parent throws.
                holder.detailLayout.removeAllViews();
                holder.detailLayout.addView(holder.waterfallView);

            } else if (tabId == 2) {  //mediation
                if (holder.mediationView == null) {
                    holder.mediationView = new MediationDetailView(holder.context);
                }
                holder.mediationView.setData(data);
                holder.detailLayout.removeAllViews();
                holder.detailLayout.addView(holder.mediationView);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
