/*
 * Checks app startup under Robolectric. A launch through StartApp must leave the runtime's view as
 * the first child of the activity's content, register each named bridge handler, and set the tier
 * on the native bridge. When OpenGL ES 2.0 is not available, the activity shows a toast and adds
 * no view to its content.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainActivityWithTheRuntimeAndAllHandlers() throws InterruptedException {
        // The default locale is set to Japan before launch, and the bridge is then expected to
        // hold tier "T1" and to answer "T3" for the code "ZZ".
        Locale.setDefault(Locale.JAPAN);
        MainActivity main = StartApp.launch();

        ViewGroup content = main.findViewById(android.R.id.content);
        assertSame(AppRun.runtime().f(), content.getChildAt(0));
        for (String name : new String[]{"HaveAdSDK", "RewardVideoAd", "getDeviceIdForClient", "thirdloginWay",
                "JumpWebPage", "GetHotCurrVer", "StartHotUpdate", "GetMainCodeMd5", "GoGoogle"}) {
            assertTrue(name, AppRun.runtime().handlers.containsKey(name));
        }
        assertEquals("T1", GameNativeBridge.getInstance().tier);
        assertEquals("T3", GameNativeBridge.getInstance().getTier("ZZ"));
    }

    @Test
    public void withoutOpenGlEs2TheRuntimeGetsNoView() {
        // This GL ES version value makes the activity refuse to start the runtime, as the toast
        // asserted below shows.
        AppRun.glEs(0x10000);
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
    }
}
