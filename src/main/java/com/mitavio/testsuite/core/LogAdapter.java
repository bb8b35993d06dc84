/*
 * Shows InspectorCore's log rows: an inventory log (type 2) as an InventoryLogViewHolder with its
 * instance list, a waterfall log (type 4) as a WaterfallLogViewHolder whose tabs switch between the
 * waterfall and the mediation detail.
 */
package com.mitavio.testsuite.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.R;

import java.util.List;

/**
 * Shows a list of InspectorCore.LogItem rows; the constructor holds the given list itself rather
 * than a copy, so later changes to it show after a RecyclerView notify call.
 */
public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ListItem> logs;
    public final Callback callback;

    public LogAdapter(List<ListItem> logs, Callback callback) {
        this.logs = logs;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the log's tag, which is 2 or 4 for the items InspectorCore builds.
        return logs.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 2 gets a waterfall holder.
        if (viewType == 2) {
            return new InventoryLogViewHolder(inflater.inflate(R.layout.adts_ai_item_inventory_log, parent, false));
        }
        return new WaterfallLogViewHolder(inflater.inflate(R.layout.adts_ai_item_waterfall_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each entry must be an InspectorCore.LogItem, or this cast throws.
        InspectorCore.LogItem item = (InspectorCore.LogItem) logs.get(position);
        if (holder instanceof InventoryLogViewHolder) {
            bindInventory((InventoryLogViewHolder) holder, item);
        } else {
            // A holder that is not an inventory holder was made for a non-inventory tag, so its
            // log is taken as a WaterfallLog.
            bindWaterfall((WaterfallLogViewHolder) holder, (WaterfallLog) item.log);
        }
    }

    private void bindInventory(InventoryLogViewHolder holder, InspectorCore.LogItem item) {
        InventoryLog log = (InventoryLog) item.log;
        holder.log = log;
        // The flag is reset from the log, so a recycled holder shows the expand state kept on this
        // log rather than the previous row's.
        holder.expanded = log.isExpand();
        holder.timeView.setText(InspectorUtils.formatTime(log.getStart()));
        holder.nameView.setText("Placement " + item.placementId);
        // Event tag 2001 reads as inventory in, and any other tag reads as inventory out.
        holder.statusView.setText(log.getEventTag() == 2001 ? "Inventory in" : "Inventory out");
        // Shown as available over total; for example, 3 available of 5 gives "3/5".
        holder.adsView.setText(log.getAvailableSize() + "/" + log.getInventorySize());
        // Clears the old instance rows first, since a recycled holder still carries the previous
        // log's rows.
        holder.instanceLayout.removeAllViews();
        if (log.getInstances() != null) {
            for (BaseInstance instance : log.getInstances()) {
                TextView row = new TextView(holder.context);
                row.setText(instance.getName());
                holder.instanceLayout.addView(row);
            }
        }
        // Visibility and arrow follow expanded with the same pairing the holder's click toggle
        // uses.
        holder.instanceLayout.setVisibility(holder.expanded ? View.VISIBLE : View.GONE);
        holder.arrowView.setImageResource(holder.expanded ? R.drawable.adts_ai_collapse : R.drawable.adts_ai_expand);
    }

    private void bindWaterfall(WaterfallLogViewHolder holder, WaterfallLog log) {
        // Counted once and reused for both the status text and the detail list.
        int fills = InspectorUtils.countFills(log.getInstanceLogs());
        holder.timeView.setText(InspectorUtils.formatTime(log.getStart()));
        holder.nameView.setText(log.getMediationRuleName());
        // With event tag 4001 the status is the fill count, singular only for one ("1 Fill", "3
        // Fills"); any other tag shows "Error".
        holder.statusView.setText(log.getEventTag() == 4001 ? fills + (fills == 1 ? " Fill" : " Fills") : "Error");
        StringLists data = new StringLists()
                .add("Mediation rule", log.getMediationRuleName())
                .add("Instances", String.valueOf(log.getInstanceLogs() == null ? 0 : log.getInstanceLogs().size()))
                .add("Fills", String.valueOf(fills));
        // A recycled holder drops the previous log's views; adding the first tab selects it.
        holder.waterfallView = null;
        holder.mediationView = null;
        // The listeners are cleared before the tabs are removed, so the previous log's listener
        // does not react to these tab changes.
        holder.tabLayout.clearOnTabSelectedListeners();
        holder.tabLayout.removeAllTabs();
        holder.tabLayout.addOnTabSelectedListener(new WaterfallTabListener(holder, log, data));
        // Tags 1 and 2 mark the waterfall and mediation tabs for the listener.
        holder.tabLayout.addTab(holder.tabLayout.newTab().setText(R.string.adts_waterfall).setTag(1));
        holder.tabLayout.addTab(holder.tabLayout.newTab().setText(R.string.adts_mediation).setTag(2));
    }

    /**
     * The interface has no methods, so the adapter only holds the callback.
     */
    public interface Callback {
    }
}
