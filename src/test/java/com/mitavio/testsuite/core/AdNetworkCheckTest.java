/*
 * Tests AdNetworkInfo's checks and AdNetworkRegistry's lookups. checkRequirements looks for the
 * SDK class and compares the required activities, permissions, receivers, providers and metadata
 * with the app's manifest. It sets sdkPresent and passed, and fills sdkErrors and manifestErrors.
 * checkAdapter uses customAdapterClassName ahead of adapterClassName. setTesting derives
 * status.testStatus from TestStore.session.failedResults, keyed by instanceId. readSdkVersion
 * calls a chain of named methods starting from a class, and yields "" when it cannot. versionIcons
 * maps each registry key to its own drawable.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.mitavio.sdk.OmAds;
import com.mitavio.testsuite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An ad network's checks against the app's manifest, and the SDK version lookup. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkCheckTest {

    /**
     * Builds an info with only the name and SDK class set; every requirement list keeps its
     * default.
     */
    private static AdNetworkInfo network(String name, String sdkClass) {
        AdNetworkInfo info = new AdNetworkInfo();
        info.name = name;
        info.sdkClassName = sdkClass;
        return info;
    }

    @Test
    public void requirementsDeclaredInTheManifestPass() {
        // The device id lookup runs first in both manifest tests, and its result is not used.
        ManifestInfo.getDeviceId(RuntimeEnvironment.getApplication());
        AdNetworkInfo info = network("Mitavio", OmAds.class.getName());
        // Each requirement names an entry that the test app's manifest declares, so no manifest
        // error is expected.
        info.requiredActivities = Collections.singletonList("com.jaltelix.LaunchActivity");
        info.requiredPermissions = Collections.singletonList("android.permission.INTERNET");
        info.requiredProviders = Collections.singletonList("com.jaltelix.MyFileProvider");
        info.checkRequirements();
        assertTrue(info.sdkPresent);
        assertTrue(info.passed);
        assertTrue(info.sdkErrors.isEmpty());
        assertTrue(info.manifestErrors.isEmpty());
        boolean logged = false;
        // Detection of the SDK class is logged at DEBUG under the AdSuiteTS tag. The |= keeps the
        // flag true once any matching entry has been seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSuiteTS")) {
            logged |= item.type == Log.DEBUG && item.msg.equals("Detected SDK class " + OmAds.class.getName());
        }
        assertTrue(logged);
    }

    @Test
    public void missingSdkAndManifestEntriesAreRecordedOnce() {
        ManifestInfo.getDeviceId(RuntimeEnvironment.getApplication());
        AdNetworkInfo info = network("Gone", "com.example.absent.Sdk");
        info.requiredActivities = Arrays.asList("com.jaltelix.LaunchActivity", "com.example.AdActivity");
        info.requiredPermissions = Collections.singletonList("android.permission.CAMERA");
        info.requiredReceivers = Collections.singletonList("com.example.Receiver");
        info.requiredProviders = Collections.singletonList("com.example.Provider");
        info.requiredMetadata = Collections.singletonList("com.example.APP_ID");
        // The check runs twice and still leaves one SDK error and one error per missing entry, so
        // repeated checks do not append duplicates.
        info.checkRequirements();
        info.checkRequirements();
        assertFalse(info.sdkPresent);
        assertFalse(info.passed);
        assertEquals(1, info.sdkErrors.size());
        assertEquals(1000, info.sdkErrors.get(0).code);
        List<Integer> codes = new ArrayList<>();
        for (ErrorItem error : info.manifestErrors) {
            codes.add(error.code);
        }
        // The undeclared activity gives 1006, and the other four missing entries each give 1007.
        // The declared LaunchActivity gives no error.
        assertEquals(Arrays.asList(1006, 1007, 1007, 1007, 1007), codes);
        // The message takes the form of the entry name followed by " undeclared in manifest
        // file.".
        assertEquals("com.example.AdActivity undeclared in manifest file.", info.manifestErrors.get(0).message);
    }

    @Test
    public void adapterCheckUsesTheCustomAdapterFirst() {
        AdNetworkInfo info = network("A", null);
        info.adapterClassName = "com.example.absent.Adapter";
        // With no custom adapter set, the absent adapter class fails the check with error 1002.
        assertFalse(info.checkAdapter());
        assertEquals(1002, info.adapterErrors.get(0).code);

        AdNetworkInfo custom = network("B", null);
        custom.adapterClassName = "com.example.absent.Adapter";
        custom.customAdapterClassName = OmAds.class.getName();
        // A loadable custom adapter class passes even though adapterClassName is absent, and it
        // records no error.
        assertTrue(custom.checkAdapter());
        assertTrue(custom.adapterErrors.isEmpty());
    }

    @Test
    public void testingStateComesFromTheSessionsFailures() {
        // failedResults maps an instance id to that instance's failures; only id 7 has an entry
        // here.
        Map<Integer, Map<Integer, MediationItem>> failed = new HashMap<>();
        failed.put(7, Collections.singletonMap(1, new MediationItem()));
        TestStore.session.failedResults = failed;
        AdNetworkInfo failing = network("F", null);
        failing.instanceId = 7;
        failing.setTesting(true);
        AdNetworkInfo fine = network("O", null);
        fine.instanceId = 8;
        fine.setTesting(true);
        // An instance with a failure entry becomes TEST_FAILED and one without becomes OK.
        // setTesting(false) then sets UN_TESTING whatever the earlier result was.
        assertEquals(NetworkLevel.TEST_FAILED, failing.status.testStatus);
        assertEquals(NetworkLevel.OK, fine.status.testStatus);
        fine.setTesting(false);
        assertEquals(NetworkLevel.UN_TESTING, fine.status.testStatus);
    }

    @Test
    public void errorsTextSortAndSearch() {
        AdNetworkInfo ok = network("AdMob", null);
        ok.status.sdkStatus = NetworkLevel.OK;
        AdNetworkInfo broken = network("Vungle", null);
        broken.status.adapterStatus = NetworkLevel.ERROR;
        // Codes 3 and 0, added in that order, are described as "Banner   Interstitial   ", with
        // three spaces after each name. An empty type list yields "".
        broken.adTypes.addAll(Arrays.asList(3, 0));
        assertFalse(ok.hasError());
        assertTrue(broken.hasError());
        assertEquals("", ok.describeAdTypes());
        assertEquals("Banner   Interstitial   ", broken.describeAdTypes());

        List<AdNetworkInfo> list = new ArrayList<>(Arrays.asList(ok, broken));
        // Sorting puts the info that has an error ahead of the one without.
        Collections.sort(list);
        assertEquals(Arrays.asList(broken, ok), list);

        // matches ignores case, so "adm" is found in "AdMob". A null name matches nothing.
        assertTrue(ok.matches("adm"));
        assertFalse(ok.matches("vun"));
        assertFalse(network(null, null).matches("a"));
    }

    @Test
    public void sdkVersionRunsTheMethodChain() {
        // With one method name, the static getSDKVersion is called on the class. With two,
        // getDefault is called first and getLanguage is called on its result, so each later name
        // applies to the previous return value.
        assertEquals(OmAds.getSDKVersion(), AdNetworkRegistry.readSdkVersion(
                new AdNetworkRegistry.NetworkInfo(OmAds.class.getName(), "", new String[]{"getSDKVersion"})));
        assertEquals(java.util.Locale.getDefault().getLanguage(), AdNetworkRegistry.readSdkVersion(
                new AdNetworkRegistry.NetworkInfo("java.util.Locale", "", new String[]{"getDefault", "getLanguage"})));
        // Absent classes (this build has no network SDKs) and entries without a method chain give "".
        assertEquals("", AdNetworkRegistry.readSdkVersion(AdNetworkRegistry.networks.get(13)));
        // Both lookups end in "" rather than throwing.
        assertEquals("", AdNetworkRegistry.readSdkVersion(AdNetworkRegistry.networks.get(3)));
    }

    @Test
    public void everyNetworkHasItsOwnIcon() {
        Context context = RuntimeEnvironment.getApplication();
        java.util.Set<Integer> icons = new java.util.HashSet<>();
        // Iterates by index and uses keyAt to get each registry key, since the keys are not
        // positions.
        for (int i = 0; i < AdNetworkRegistry.networks.size(); i++) {
            int icon = AdNetworkRegistry.versionIcons.get(AdNetworkRegistry.networks.keyAt(i));
            assertTrue(context.getDrawable(icon) != null);
            icons.add(icon);
        }
        // A set as large as the registry shows that no two networks share an icon.
        assertEquals(AdNetworkRegistry.networks.size(), icons.size());
        assertEquals(R.drawable.adts_adn_admob, AdNetworkRegistry.versionIcons.get(2));
        // Key 9 maps to 0, so versionIcons.get can yield no resource.
        assertEquals(0, AdNetworkRegistry.versionIcons.get(9));
    }
}
