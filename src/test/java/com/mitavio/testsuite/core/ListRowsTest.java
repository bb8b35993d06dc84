/*
 * Binds a network row and a placement row by hand, as their list fragments would, then clicks each
 * row and follows the intent it started. host() attaches each list fragment headless with
 * commitNow, so the fragment is attached before bind receives it. clickAndGetStarted reads the
 * intent that Robolectric records, and the test then builds the detail activity from that same
 * intent. The placement test clears the InspectorManager singleton and then adds logs in time
 * order, so the row's caption always follows the newest one.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** A network row and a placement row, bound and clicked as their lists do. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    /**
     * The fragment is added without a container under the tag "list", so it has no view; commitNow
     * attaches it before it is passed to bind.
     */
    private static <F extends Fragment> F host(FragmentActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        return fragment;
    }

    /**
     * Robolectric does not launch started activities but queues their intents;
     * getNextStartedActivity returns the oldest one not yet read, or null if the click started
     * nothing.
     */
    private static Intent clickAndGetStarted(FragmentActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void networkRowShowsChecksAndOpensItsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(TsAiHomeActivity.class).setup().get();
        NetworkListFragment list = host(activity, new NetworkListFragment());
        AdNetworkInfo network = new AdNetworkInfo();
        network.name = "AdMob";
        network.instanceId = 2;
        network.sdkVersion = "22.1";
        network.adapterVersion = "22.1.0";
        network.adTypes.add(2);
        // An OK adapter status and an ERROR SDK status give the green and red caption colours
        // checked below.
        network.status.adapterStatus = NetworkLevel.OK;
        network.status.sdkStatus = NetworkLevel.ERROR;
        NetworkViewHolder holder = new NetworkViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.adts_item_network, null));
        // Bound twice on the same holder, so every assertion checks the state left by the second,
        // portrait bind.
        holder.bind(Configuration.ORIENTATION_LANDSCAPE, network, list, false);
        holder.bind(Configuration.ORIENTATION_PORTRAIT, network, list, true);

        assertEquals("AdMob", holder.titleText.getText().toString());
        assertEquals("Rewarded Video   ", holder.adTypeText.getText().toString());
        assertEquals(R.drawable.adts_adn_admob, shadowOf(holder.networkIcon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.adts_16dp), holder.cardView.radiusTop, 0f);
        assertEquals(View.GONE, holder.lineView.getVisibility());
        // The four captions in order: adapter version, SDK version, then the fixed "Configure" and
        // "Instance" labels.
        assertEquals(4, holder.captionsContainer.getChildCount());
        TextView adapter = (TextView) holder.captionsContainer.getChildAt(0);
        TextView sdk = (TextView) holder.captionsContainer.getChildAt(1);
        assertEquals("Adapter 22.1.0", adapter.getText().toString());
        assertEquals("SDK 22.1", sdk.getText().toString());
        assertEquals("Configure", ((TextView) holder.captionsContainer.getChildAt(2)).getText().toString());
        assertEquals("Instance", ((TextView) holder.captionsContainer.getChildAt(3)).getText().toString());
        assertEquals(activity.getColor(R.color.adts_0CA050), adapter.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.adts_E53935), sdk.getCurrentTextColor());

        Intent started = clickAndGetStarted(activity, holder.cardView);
        assertEquals(TsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The network's instanceId travels as the "mediation_id" extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("mediation_id", -1));
        TsDetailActivity detail = Robolectric.buildActivity(TsDetailActivity.class, started).setup().get();
        assertEquals(R.drawable.adts_adn_admob, shadowOf(((ImageView) detail.findViewById(R.id.adts_img_adn)).getDrawable()).getCreatedFromResId());
        // The expected text is computed from the registry entry for id 2, so no SDK version is
        // hard-coded here.
        assertEquals("SDK version: " + AdNetworkRegistry.readSdkVersion(AdNetworkRegistry.networks.get(2)),
                ((TextView) detail.findViewById(R.id.adts_adn_title)).getText().toString());
    }

    private static BaseInstance instance(String name, boolean filled) {
        BaseInstance instance = new BaseInstance(name);
        instance.setFilled(filled);
        return instance;
    }

    @Test
    public void placementRowShowsTypeInventoryAndLastLog() {
        FragmentActivity activity = Robolectric.buildActivity(TsAiHomeActivity.class).setup().get();
        PlacementListFragment list = host(activity, new PlacementListFragment());
        InspectorManager inspector = InspectorManager.getInstance();
        // Cleared so that no log from another test is present, since the last-log caption must
        // start hidden.
        inspector.clear();
        Placement placement = new Placement();
        placement.id = 31;
        placement.name = "Reward";
        // Two Instance objects give the count in "Instance  2", with two spaces.
        placement.instances = Arrays.asList(new Instance(), new Instance());
        PlacementViewHolder holder = new PlacementViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.adts_item_placement, null));

        holder.bind(Configuration.ORIENTATION_PORTRAIT, placement, list, false);
        assertEquals(View.GONE, holder.lastLogCaption.getVisibility());
        assertEquals("Instance  2", holder.instanceCaption.getText().toString());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.adts_8dp),
                ((RelativeLayout.LayoutParams) holder.contentView.getLayoutParams()).topMargin);

        inspector.setAvailableInstance("31", Arrays.asList(instance("a", true), instance("b", true)));
        inspector.addLog("31", new InventoryLog(2001, 1000L, 2, 4, Collections.emptyList()));
        int[] icons = {R.drawable.adts_ai_banner, R.drawable.adts_ai_native, R.drawable.adts_ai_rewarded_video,
                R.drawable.adts_ai_intersititial, R.drawable.adts_ai_splash, R.drawable.adts_ai_promote_card};
        // The expected inventory caption for each adType: types 0 and 4 hide it, types 1 to 3 show
        // "2/4" and type 5 shows "2/1".
        String[] inventory = {null, "Inventory  2/4", "Inventory  2/4", "Inventory  2/4", null, "Inventory  2/1"};
        // Rebinds the same holder for each adType from 0 to 5, so each bind must reset the icon
        // and the caption visibility left by the one before.
        for (int type = 0; type < icons.length; type++) {
            placement.adType = type;
            holder.bind(Configuration.ORIENTATION_PORTRAIT, placement, list, false);
            assertEquals(icons[type], shadowOf(holder.typeIcon.getDrawable()).getCreatedFromResId());
            if (inventory[type] == null) {
                assertEquals(View.GONE, holder.inventoryCaption.getVisibility());
            } else {
                assertEquals(View.VISIBLE, holder.inventoryCaption.getVisibility());
                assertEquals(inventory[type], holder.inventoryCaption.getText().toString());
            }
        }

        // Each log tag's caption, from the newest log of the placement.
        Object[][] logs = {
                {new InventoryLog(2002, 2000L, 1, 4, null), " Inventory out 1/4", 1},
                {new BaseLog(1, 1001, 3000L), " SDK init Success", 6},
                {new BaseLog(1, 1002, 4000L), " SDK init Error", 6},
                {new BaseLog(3, 3002, 5000L), " Custom user id changed Success", 3},
                {new BaseLog(3, 3004, 6000L), " Custom tags changed Success", 4},
                {new WaterfallLog(4001, 7000L, "Rule", Arrays.asList(instance("a", true), instance("b", true))), " Rule 2 Fills", 5},
                {new WaterfallLog(4001, 8000L, "Rule", Arrays.asList(instance("a", true), instance("b", false))), " Rule 1 Fill", 5},
                {new WaterfallLog(4002, 9000L, "Rule", null), " Rule Error", 5},
        };
        // Each table row holds a log, the caption text after the formatted time (with a leading
        // space) and the expected captionType. Adding the log before the rebind makes it the
        // newest, so the caption follows it.
        for (Object[] row : logs) {
            BaseLog log = (BaseLog) row[0];
            inspector.addLog("31", log);
            // Bound in landscape with true this time, unlike the portrait binds above; the line
            // view is checked hidden after the loop.
            holder.bind(Configuration.ORIENTATION_LANDSCAPE, placement, list, true);
            assertEquals(View.VISIBLE, holder.lastLogCaption.getVisibility());
            assertEquals(InspectorUtils.formatTime(log.getStart()) + row[1], holder.lastLogCaption.getText().toString());
            // row[2] is a boxed Integer, so assertEquals compares it as an object with captionType
            // boxed.
            assertEquals(row[2], holder.lastLogCaption.captionType);
        }
        assertEquals(View.GONE, holder.lineView.getVisibility());

        Intent started = clickAndGetStarted(activity, holder.contentView);
        assertEquals(TsAiDetailActivity.class.getName(), started.getComponent().getClassName());
        // The placement id travels as the "p_id" extra.
        assertEquals(31, started.getIntExtra("p_id", -1));
        // The detail lists only this placement's inventory and waterfall logs, newest first.
        inspector.addLog("32", new InventoryLog(2001, 9500L, 1, 1, null));
        TsAiDetailActivity detail = Robolectric.buildActivity(TsAiDetailActivity.class, started).setup().get();
        // The first child of the detail's content root is the RecyclerView, and its adapter's logs
        // are read directly.
        LogAdapter rows = (LogAdapter) ((RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        long[] starts = new long[rows.logs.size()];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = ((InspectorCore.LogItem) rows.logs.get(i)).log.getStart();
        }
        // Placement 31's inventory logs (1000, 2000) and waterfall logs (7000, 8000, 9000) come
        // newest first. Its BaseLogs at 3000 to 6000 and placement 32's log at 9500 are left out.
        assertArrayEquals(new long[]{9000L, 8000L, 7000L, 2000L, 1000L}, starts);
    }
}
