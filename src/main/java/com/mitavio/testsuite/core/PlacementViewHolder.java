/*
 * Binds one Placement into an inspector list row: its name, an ad-type icon, an instance count, an
 * inventory caption, and a caption summarising one inspector log entry. Log and inventory data
 * come from the `InspectorManager` singleton, queried on each bind with the placement id turned
 * into a string. `totalCount` and `availableCount` keep the last numbers written by
 * `bindInventory`. Tapping the row opens `TsAiDetailActivity` with the placement id as the "p_id"
 * extra.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.view.AiCaptionView;

import java.util.List;

public class PlacementViewHolder extends RecyclerView.ViewHolder {

    public final Context context;

    public final View lineView;

    public final ImageView typeIcon;
    public final TextView placementName;

    public final AiCaptionView instanceCaption;

    public final AiCaptionView inventoryCaption;

    public final AiCaptionView lastLogCaption;

    /**
     * These keep their previous values when a bind skips `bindInventory` (banner or splash), and
     * `totalCount` also keeps its value on the single-slot path.
     */
    public int totalCount;
    public int availableCount;

    public View contentView;

    public PlacementViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.adts_adn_item_content);
        context = itemView.getContext();
        lineView = itemView.findViewById(R.id.adts_item_line);
        typeIcon = itemView.findViewById(R.id.adts_img_ad_type);
        placementName = itemView.findViewById(R.id.adts_placement_name);
        inventoryCaption = itemView.findViewById(R.id.adts_inventory);
        instanceCaption = itemView.findViewById(R.id.adts_instance);
        lastLogCaption = itemView.findViewById(R.id.adts_last_log);
    }

    /**
     * An item that is not a Placement returns before any view changes.
     */
    public void bind(int orientation, ListItem item, PlacementListAdapter.Callback clickCallback, boolean last) {
        if (!(item instanceof Placement)) {
            return;
        }
        // The cast requires the content view's parent to be a `RelativeLayout`. Portrait gets the
        // 8dp top margin and every other orientation gets 20dp.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.adts_8dp);
        } else {
            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.adts_20dp);
        }

        Placement placement = (Placement) item;
        placementName.setText(placement.name);
        lineView.setVisibility(last ? View.GONE : View.VISIBLE);

        List<Instance> instanceList = placement.instances;
        // A null or empty list both count as 0, so 3 instances show as "Instance  3" (two spaces).
        int instanceSize = instanceList == null || instanceList.isEmpty() ?
                0 : instanceList.size();
        instanceCaption.setCaption(2, "Instance  " + instanceSize);

        // An absent log, a null list or an empty list all hide the last-log caption.
        PlacementLog placementLog = InspectorManager.getInstance().getPlacementLog(
                String.valueOf(placement.id));
        if (placementLog != null && placementLog.getLogList() != null &&
                !placementLog.getLogList().isEmpty()) {
            lastLogCaption.setVisibility(View.VISIBLE);
            // The entry at index 0 is the one summarised; a null there hides the caption.
            BaseLog lastLog = placementLog.getLogList().get(0);
            if (lastLog == null) {
                lastLogCaption.setVisibility(View.GONE);
            } else {
                lastLogCaption.setVisibility(View.VISIBLE);
                int logTag = lastLog.getLogTag();
                String timeString = InspectorUtils.formatTime(lastLog.getStart());
                switch (logTag) {
                    // SDK init log
                    case 1:
                        // Only event tag 1001 counts as success; any other init event is reported
                        // as an error.
                        String initCaption = lastLog.getEventTag() ==
                                1001 ? " SDK init Success" : " SDK init Error";
                        lastLogCaption.setCaption(6, timeString + initCaption);
                        break;
                    // inventory log
                    case 2:
                        // The cast requires every log with tag 2 to be an `InventoryLog`. With 2
                        // available of 3 it reads "<time> Inventory in 2/3" for event 2001.
                        InventoryLog inventoryLog = (InventoryLog) lastLog;
                        String subTitle = lastLog.getEventTag() ==
                                2001 ? " Inventory in" : " Inventory out";
                        String inventoryCount = inventoryLog.getAvailableSize() + "/"
                                + inventoryLog.getInventorySize();
                        lastLogCaption.setCaption(1, timeString + subTitle + " "
                                + inventoryCount);
                        break;
                    // placement settings log
                    case 3:
                        int placementEventTag = lastLog.getEventTag();
                        // Any other event tag under tag 3 leaves the caption visible with whatever
                        // text it held before.
                        if (placementEventTag == 3001 || placementEventTag == 3003
                                || placementEventTag == 3004) {
                            lastLogCaption.setCaption(4, timeString + " Custom tags changed Success");
                        } else if (placementEventTag == 3002) {
                            lastLogCaption.setCaption(3, timeString + " Custom user id changed Success");
                        }
                        break;
                    // waterfall log
                    case 4:
                        String captionTitle;
                        int waterfallEventTag = lastLog.getEventTag();
                        WaterfallLog waterfallLog = (WaterfallLog) lastLog;
                        String mediationRuleName = waterfallLog.getMediationRuleName();
                        // Event 4001 counts fills from the instance logs, so 2 fills gives "<time>
                        // <rule> 2 Fills" and 0 fills leaves a trailing space. Any other event
                        // gives "<time> <rule> Error".
                        if (waterfallEventTag == 4001) {
                            int fillCount = InspectorUtils.countFills(waterfallLog.getInstanceLogs());
                            String suffix;
                            if (fillCount > 1) {
                                suffix = fillCount + " Fills";
                            } else if (fillCount == 1) {
                                suffix = 1 + " Fill";
                            } else {
                                suffix = "";
                            }
                            captionTitle = timeString + " " + mediationRuleName + " " + suffix;
                        } else {
                            captionTitle = timeString + " " + mediationRuleName + " Error";
                        }
                        lastLogCaption.setCaption(5, captionTitle);
                        break;
                    // Unknown log tags leave the caption visible with its previous text.
                    default:
                        break;
                }
            }

        } else {
            lastLogCaption.setVisibility(View.GONE);
        }


        // Reset first because banner and splash hide this caption and the holder is reused for
        // other placements.
        inventoryCaption.setVisibility(View.VISIBLE);
        switch (placement.adType) {
            // banner
            case 0:
                typeIcon.setImageResource(R.drawable.adts_ai_banner);
                inventoryCaption.setVisibility(View.GONE);
                break;
            // native
            case 1:
                typeIcon.setImageResource(R.drawable.adts_ai_native);
                bindInventory(placement, false);
                break;
            // interstitial
            case 3:
                typeIcon.setImageResource(R.drawable.adts_ai_intersititial);
                bindInventory(placement, false);
                break;
            // rewarded video
            case 2:
                typeIcon.setImageResource(R.drawable.adts_ai_rewarded_video);
                bindInventory(placement, false);
                break;
            // promote card
            case 5:
                typeIcon.setImageResource(R.drawable.adts_ai_promote_card);
                bindInventory(placement, true);
                break;
            // splash
            case 4:
                typeIcon.setImageResource(R.drawable.adts_ai_splash);
                inventoryCaption.setVisibility(View.GONE);
                break;
            // An unknown `adType` keeps the previous type icon and shows the inventory caption
            // with its previous text.
            default:
                break;
        }
        this.contentView.setOnClickListener(v -> openDetail(clickCallback, placement, v));
    }

    /**
     * The callback must be a `PlacementListFragment` attached to an activity, or the cast or the
     * Intent step fails.
     */
    public static void openDetail(PlacementListAdapter.Callback callback, Placement placement, View view) {
        if (callback != null) {
            Fragment fragment = (PlacementListFragment) callback;
            if (placement instanceof Placement) {
                Context activity = fragment.getActivity();
                Intent intent = new Intent(activity, TsAiDetailActivity.class);
                intent.putExtra("p_id", placement.id);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The `maxOnce` path fixes the denominator at 1, so 0 available reads "Inventory  0/1".
     * Otherwise the denominator comes from `InspectorUtils.getInventorySize`, so 2 available of 4
     * reads "Inventory  2/4".
     */
    public final void bindInventory(Placement placement, boolean maxOnce) {
        List<BaseInstance> availableInstances = InspectorManager.getInstance()
                .getAvailableInstance(String.valueOf(placement.id));
        this.availableCount = availableInstances == null || availableInstances.isEmpty() ?
                0 : availableInstances.size();
        if (maxOnce) {
            inventoryCaption.setCaption(1,
                    "Inventory  " + availableCount + "/1");
        } else {
            this.totalCount = InspectorUtils.getInventorySize(placement);
            inventoryCaption.setCaption(1,
                    "Inventory  " + availableCount + "/" + totalCount);
        }
    }
}
