/*
 * Drives the inspector's screens under Robolectric, and every test builds its home activity
 * through home(). That method runs setup and then drains the main looper, so work the activity
 * posted has run before any assertion. @Before clears the InspectorManager singleton and rebuilds
 * an inventory log with one filled and one unfilled instance. A log appears on the first load only
 * if it is added before home(); one added later shows only after a retry or a return to the log
 * page. The device-page tests write the static ManifestInfo.deviceId before opening that page.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** The inspector's home with its log list and device page, the popup and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class InspectorScreensTest {
    /**
     * Rebuilt before each test, so the expand flag that the row clicks toggle starts fresh every
     * time.
     */
    private InventoryLog inventory;

    @Before
    public void freshInspector() {
        // InspectorManager is a process-wide singleton, so logs left by an earlier test would
        // otherwise show in this test's lists.
        InspectorManager.getInstance().clear();
        BaseInstance filled = new BaseInstance("AdMob #1");
        filled.setFilled(true);
        // The tag 2001 gives the "Inventory in" status that the row test expects, and 2000L is the
        // start time, which is older than every log added later.
        inventory = new InventoryLog(2001, 2000L, 1, 3, Arrays.asList(filled, new BaseInstance("Vungle #2")));
    }

    /**
     * Returns only after the main looper is idle, so anything posted during setup has already run.
     */
    private static TsAiHomeActivity home() {
        TsAiHomeActivity activity = Robolectric.buildActivity(TsAiHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * RecyclerView creates view holders only during layout, so findViewHolderForAdapterPosition
     * returns null until the list is measured and laid out; a 1080x1920 size leaves room for every
     * row these tests read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void homeShowsTitledPagesAndItsAppBarOnceLogsArrive() {
        // Added before the activity starts so that the first load finds a log; with no logs the
        // home opens on its error view, as the next test shows.
        InspectorManager.getInstance().addLog("11", inventory);
        TsAiHomeActivity activity = home();
        TabLayout tabs = activity.findViewById(R.id.adts_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Logs", tabs.getTabAt(0).getText().toString());
        assertEquals("Device", tabs.getTabAt(1).getText().toString());
        TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.adts_pager)).getAdapter();
        assertTrue(adapter.getItem(0) instanceof DetailFragment);
        assertTrue(adapter.getItem(1) instanceof DeviceInfoFragment);
        // ManifestInfo.loaded is static and nothing here resets it, so this only shows that it was
        // set by the time setup finished.
        assertTrue(ManifestInfo.loaded);
        assertEquals(View.VISIBLE, activity.appBarLayout.getVisibility());
    }

    @Test
    public void logListShowsErrorThenRowsAfterRetry() {
        // No log was added, so the home opens on its error view with the progress, the content and
        // the app bar all hidden.
        TsAiHomeActivity activity = home();
        View error = activity.findViewById(R.id.adts_layout_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adts_home_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adts_content_view).getVisibility());
        assertEquals(View.GONE, activity.appBarLayout.getVisibility());

        BaseInstance filled = new BaseInstance("Pangle #3");
        filled.setFilled(true);
        // These logs are added after the first load, so they appear only once the retry click
        // reloads the list.
        InspectorManager.getInstance().addLog("11", inventory);
        InspectorManager.getInstance().addLog("12", new WaterfallLog(4001, 5000L, "Rule A",
                Arrays.asList(filled, new BaseInstance("Tapjoy #4"))));
        activity.findViewById(R.id.adts_home_retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adts_content_view).getVisibility());
        RecyclerView recycler = activity.findViewById(R.id.adts_recycler);
        layout(recycler);

        // Newest first: the waterfall log, then the inventory log.
        WaterfallLogViewHolder waterfall = (WaterfallLogViewHolder) recycler.findViewHolderForAdapterPosition(0);
        assertEquals("Rule A", waterfall.nameView.getText().toString());
        // Only one of the two waterfall instances is filled, so the status uses the singular "1
        // Fill".
        assertEquals("1 Fill", waterfall.statusView.getText().toString());
        WaterfallView waterfallView = (WaterfallView) waterfall.detailLayout.getChildAt(0);
        // The first detail tab shows a WaterfallView with one line per instance; the filled line
        // reads the instance name, two spaces, then "Fill".
        assertEquals("Pangle #3  Fill", ((TextView) waterfallView.getChildAt(0)).getText().toString());
        waterfall.tabLayout.getTabAt(1).select();
        MediationDetailView mediation = (MediationDetailView) waterfall.detailLayout.getChildAt(0);
        // The third child of the mediation view counts the filled instances, which is 1 here.
        assertEquals("Fills: 1", ((TextView) mediation.getChildAt(2)).getText().toString());
        waterfall.tabLayout.getTabAt(0).select();
        // Going back to tab 0 must restore the same WaterfallView object rather than build a new
        // one, and detailLayout must never hold both views at once.
        assertSame(waterfallView, waterfall.detailLayout.getChildAt(0));
        assertEquals(1, waterfall.detailLayout.getChildCount());

        // Position 1 is the older inventory log from the first addLog call.
        InventoryLogViewHolder row = (InventoryLogViewHolder) recycler.findViewHolderForAdapterPosition(1);
        // The name comes from the placement id passed to addLog, "11".
        assertEquals("Placement 11", row.nameView.getText().toString());
        assertEquals("Inventory in", row.statusView.getText().toString());
        // The 3 can only come from the log's fourth constructor argument, since the log lists two
        // instances.
        assertEquals("1/3", row.adsView.getText().toString());
        View guide = row.itemView.findViewById(R.id.adts_layout_instance_guide);
        // The first click expands the row: it inflates one child per instance (two), sets the
        // log's own expand flag and swaps the arrow to the collapse drawable. The second click
        // undoes each of these.
        guide.performClick();
        assertEquals(View.VISIBLE, row.instanceLayout.getVisibility());
        assertEquals(2, row.instanceLayout.getChildCount());
        assertTrue(inventory.isExpand());
        assertEquals(R.drawable.adts_ai_collapse, shadowOf(row.arrowView.getDrawable()).getCreatedFromResId());
        guide.performClick();
        assertEquals(View.GONE, row.instanceLayout.getVisibility());
        assertFalse(inventory.isExpand());
        assertEquals(R.drawable.adts_ai_expand, shadowOf(row.arrowView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logRecordedAfterTheListLoadedShowsOnReturn() {
        // The list loads while page 0 is showing; the test expects that switching to the device
        // page and back picks up a log added in between.
        InspectorManager.getInstance().addLog("11", inventory);
        TsAiHomeActivity activity = home();
        devicePage(activity);
        // This waterfall log has a null instance list, and its row must still bind and show the
        // rule name.
        InspectorManager.getInstance().addLog("12", new WaterfallLog(4002, 5000L, "Rule B", null));
        ((ViewPager) activity.findViewById(R.id.adts_pager)).setCurrentItem(0);
        // Lets the page switch, and anything it posts, run before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.adts_recycler);
        layout(recycler);
        // Two logs: the inventory log added before the load and the waterfall log added
        // afterwards, which shows first because it is newer.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Rule B", ((WaterfallLogViewHolder) recycler.findViewHolderForAdapterPosition(0)).nameView.getText().toString());
    }

    /**
     * Switches the pager to page 1 and returns the DeviceInfoFragment from the activity's attached
     * fragments; the test fails if the pager has not created it.
     */
    private static DeviceInfoFragment devicePage(TsAiHomeActivity activity) {
        ((ViewPager) activity.findViewById(R.id.adts_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceInfoFragment) {
                return (DeviceInfoFragment) fragment;
            }
        }
        throw new AssertionError("no device page");
    }

    @Test
    public void devicePageShowsTheDeviceAndExpandsTheId() {
        TsAiHomeActivity activity = home();
        // Set after home() but before the device page opens. The field is static and stays set for
        // later tests unless they overwrite it, as the empty-id and popup tests do.
        ManifestInfo.deviceId = "id-0123456789";
        DeviceInfoFragment page = devicePage(activity);
        // Comparing with Build's own fields keeps the test independent of whatever values
        // Robolectric reports.
        assertEquals("Android " + Build.VERSION.RELEASE, page.osVersionView.getText().toString());
        assertEquals(Build.BRAND, page.brandView.getText().toString());
        assertEquals(Build.MODEL, page.modelView.getText().toString());
        assertEquals("id-0123456789", page.deviceIdView.getText().toString());
        View row = page.getView().findViewById(R.id.adts_layout_device_id);
        // The first click shows the full id in expandableText, hides the one-line view and starts
        // an animation on the arrow; the second click collapses it and shows the one-line view
        // again.
        row.performClick();
        assertTrue(page.expandableText.expanded);
        assertEquals(View.VISIBLE, page.expandableText.getVisibility());
        assertEquals("id-0123456789", page.expandableText.getText().toString());
        assertEquals(View.GONE, page.deviceIdLine.getVisibility());
        assertTrue(page.arrowIcon.getAnimation() != null);
        row.performClick();
        assertFalse(page.expandableText.expanded);
        assertEquals(View.GONE, page.expandableText.getVisibility());
        assertEquals(View.VISIBLE, page.deviceIdLine.getVisibility());
    }

    @Test
    public void emptyDeviceIdHidesItsRow() {
        TsAiHomeActivity activity = home();
        // An empty id hides all four views of the id row.
        ManifestInfo.deviceId = "";
        DeviceInfoFragment page = devicePage(activity);
        for (View view : Arrays.asList(page.gaidView, page.arrowIcon, page.deviceIdView, page.deviceIdLine)) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void popupOpensTheIdDialogOrExits() {
        TsAiHomeActivity activity = home();
        ManifestInfo.deviceId = "id-42";
        DeviceIdPopup popup = new DeviceIdPopup(activity, activity.findViewById(R.id.adts_pager));
        List<String> dismissed = new java.util.ArrayList<>();
        // Records exits so the test can check that the listener fires once, for the exit item, and
        // not when the id item closes the popup.
        popup.dismissListener = () -> dismissed.add("exit");
        popup.show();
        assertTrue(popup.popup.isShowing());
        popup.popup.getContentView().findViewById(R.id.adts_device_id).performClick();
        // Choosing the id item dismisses the popup and drops its window reference. It then opens
        // an ErrorDialog titled "Device ID", with the id as its message and no icon.
        assertNull(popup.popup);
        ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Device ID", dialog.titleView.getText().toString());
        assertEquals("id-42", dialog.messageView.getText().toString());
        assertEquals("OK", dialog.confirmView.getText().toString());
        assertEquals(View.GONE, dialog.iconView.getVisibility());
        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());

        // show() works again after a dismissal because popup.popup is null and a new window is
        // built.
        popup.show();
        View window = popup.popup.getContentView();
        window.findViewById(R.id.adts_exit).performClick();
        assertEquals(Collections.singletonList("exit"), dismissed);
        assertNull(popup.popup);
    }

    @Test
    public void versionDialogListsEachAdapterWithItsSdks() {
        TsAiHomeActivity activity = home();
        AdNetworkInfo network = new AdNetworkInfo();
        network.headers = new LinkedHashMap<>();
        network.headers.put("1.2", Arrays.asList("9.0", "9.1"));
        network.headers.put("1.3", Collections.singletonList("9.2"));
        ErrorDialog.showVersionDialog(activity, R.string.adts_device_id, network);
        ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
        // Each adapter version gets a two-line block with its SDK versions joined by ", ", and a
        // blank line separates the blocks. The blocks follow the LinkedHashMap's insertion order,
        // 1.2 then 1.3.
        assertEquals("Adapter version: 1.2\nSDK version: 9.0, 9.1\n\nAdapter version: 1.3\nSDK version: 9.2",
                dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.iconView.getVisibility());
        assertEquals(activity.getColor(R.color.adts_0CA050), dialog.titleView.getCurrentTextColor());
        List<String> confirmed = new java.util.ArrayList<>();
        // The listener sees the dialog still showing, so it runs before the dismissal.
        dialog.config.listener = d -> confirmed.add(d.isShowing() ? "showing" : "gone");
        dialog.confirmView.performClick();
        assertEquals(Collections.singletonList("showing"), confirmed);
        assertFalse(dialog.isShowing());

        // Without headers, the message falls back to the single adapterVersion and sdkVersion
        // fields.
        network.headers = null;
        network.sdkVersion = "3.1";
        network.adapterVersion = "3.1.0";
        ErrorDialog.showVersionDialog(activity, R.string.adts_device_id, network);
        Dialog plain = ShadowDialog.getLatestDialog();
        assertEquals("Adapter version: 3.1.0\nSDK version: 3.1",
                ((ErrorDialog) plain).messageView.getText().toString());
    }
}
