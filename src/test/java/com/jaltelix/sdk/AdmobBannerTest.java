/*
 * Checks that showing the AdMob banner right after init adds an AdView as the last child of the
 * activity's content, and that this view is already loading an ad.
 */
package com.jaltelix.sdk;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.jaltelix.AppRun;
import com.jaltelix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AdMob banner. */
@RunWith(RobolectricTestRunner.class)
public class AdmobBannerTest {
    @Test
    public void theBannerShownFirstAsksForAnAd() {
        MainActivity main = AppRun.start().get();
        AdmobManager admob = new AdmobManager();
        admob.init(main);
        admob.showAd(AdmobManager.AdType.BANNER);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner is taken to be the newest child of the content view.
        assertTrue(((AdView) content.getChildAt(content.getChildCount() - 1)).isLoading());
    }
}
