/*
 * Holds the views of one inventory log row in a RecyclerView, with a clickable guide that expands
 * or collapses the row's instance list.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.testsuite.R;

public class InventoryLogViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView statusView;
    public TextView nameView;
    public TextView adsView;
    public LinearLayout instanceLayout;
    /**
     * Taken from the item view so resources can be resolved for this row.
     */
    public Context context;
    /**
     * Null until assigned from outside, and clicks do nothing while it is null.
     */
    public InventoryLog log;
    public ImageView arrowView;
    /**
     * Per-holder expand flag that starts collapsed; it is not read back from log here.
     */
    public boolean expanded = false;

    public InventoryLogViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        timeView = itemView.findViewById(R.id.adts_log_time);
        statusView = itemView.findViewById(R.id.adts_log_status);
        adsView = itemView.findViewById(R.id.adts_ai_ads);
        instanceLayout = itemView.findViewById(R.id.adts_instance_layout);
        nameView = itemView.findViewById(R.id.adts_log_name);
        arrowView = itemView.findViewById(R.id.adts_img_tag_arrow);
        itemView.findViewById(R.id.adts_layout_instance_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One toggle keeps three things in step: the log's expand flag, the instance
                // layout's visibility and the arrow drawable, which shows the expand icon when
                // collapsed and the collapse icon when open.
                if (log != null) {
                    if (expanded) {
                        log.setExpand(false);
                        instanceLayout.setVisibility(View.GONE);
                        arrowView.setImageResource(R.drawable.adts_ai_expand);
                    } else {
                        log.setExpand(true);
                        instanceLayout.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.adts_ai_collapse);
                    }
                    expanded = !expanded;
                }
            }
        });

    }
}
