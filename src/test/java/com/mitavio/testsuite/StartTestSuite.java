/*
 * Runs the inspector screens under Robolectric and prints what they show instead of asserting.
 * texts walks a view tree depth first and collects the text of each visible, non-empty TextView.
 * printRows gives a RecyclerView a fixed 1080 by 1920 size so that its rows exist as children,
 * then prints the adapter's row count and the texts of each laid-out row. The main looper is idled
 * after each screen change so that posted work runs before anything is read.
 */
package com.mitavio.testsuite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;
import com.mitavio.testsuite.core.DeviceInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the test suite in its host, Robolectric (see README): records inspector logs as the SDK
 * would, opens TsAiHomeActivity and prints its Logs and Device pages, records one more log and
 * prints the Logs page again, then opens a placement's and a network's detail screens with the
 * intents their rows send and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTestSuite {
    /** The texts that a view and its children show, in order. */
    static List<String> texts(View view, List<String> into) {
        // A hidden or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        // An empty TextView matches neither branch, because a TextView is not a ViewGroup, so it
        // adds nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    static void printRows(String tag, RecyclerView recycler) {
        // Without a measure and layout pass, the RecyclerView creates no child views and
        // getChildCount would be 0. The exact size decides how many rows get bound.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // The adapter count can be larger than the number of rows printed, because only rows laid
        // out within the 1920-pixel height are children.
        System.out.println("[" + tag + "] " + recycler.getAdapter().getItemCount() + " rows");
        for (int i = 0; i < recycler.getChildCount(); i++) {
            System.out.println("[" + tag + "] " + texts(recycler.getChildAt(i), new ArrayList<>()));
        }
    }

    @Test
    public void run() {
        InspectorManager inspector = InspectorManager.getInstance();
        // One instance marked filled is shared by both logs, so it shows as filled in each of
        // them.
        BaseInstance filled = new BaseInstance("AdMob #1");
        filled.setFilled(true);
        // The logs go under placement ids "11" and "12". The detail screen later opens placement
        // 11 through an int extra.
        inspector.addLog("11", new InventoryLog(2001, 1000L, 1, 2, Arrays.asList(filled, new BaseInstance("Vungle #2"))));
        inspector.addLog("12", new WaterfallLog(4001, 2000L, "Rule A", Arrays.asList(filled, new BaseInstance("Tapjoy #3"))));
        TsAiHomeActivity home = Robolectric.buildActivity(TsAiHomeActivity.class).setup().get();
        // Idling runs the work that setup posted to the main looper, so the list is filled before
        // it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView logs = home.findViewById(R.id.adts_recycler);
        printRows("logs", logs);

        ((ViewPager) home.findViewById(R.id.adts_pager)).setCurrentItem(1);
        // Switching to page 1 creates the device fragment, and idling lets it build its view
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceInfoFragment) {
                System.out.println("[device] " + texts(fragment.getView(), new ArrayList<>()));
            }
        }
        // A log with a null instance list is added after the first print, so the second print
        // shows whether the list picks it up on returning to page 0.
        inspector.addLog("11", new InventoryLog(2002, 3000L, 0, 2, null));
        ((ViewPager) home.findViewById(R.id.adts_pager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        printRows("logs", logs);

        // p_id 11 matches the placement under which the first InventoryLog was added.
        Intent placement = new Intent(RuntimeEnvironment.getApplication(), TsAiDetailActivity.class).putExtra("p_id", 11);
        TsAiDetailActivity placementDetail = Robolectric.buildActivity(TsAiDetailActivity.class, placement).setup().get();
        // The placement screen's content holds the RecyclerView directly as its first child.
        printRows("placement 11", (RecyclerView) ((ViewGroup) placementDetail.findViewById(android.R.id.content)).getChildAt(0));
        Intent network = new Intent(RuntimeEnvironment.getApplication(), TsDetailActivity.class).putExtra("mediation_id", 2);
        TsDetailActivity networkDetail = Robolectric.buildActivity(TsDetailActivity.class, network).setup().get();
        // Prints the content texts and the entry name of the network image's drawable, read from
        // Robolectric's record of the resource that drawable was created from.
        System.out.println("[network 2] " + texts(networkDetail.findViewById(android.R.id.content), new ArrayList<>())
                + ", icon " + networkDetail.getResources().getResourceEntryName(shadowOf(
                ((android.widget.ImageView) networkDetail.findViewById(R.id.adts_img_adn)).getDrawable()).getCreatedFromResId()));
    }
}
