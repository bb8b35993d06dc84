/*
 * Holds what is known about one ad network integration: SDK and adapter class names, the manifest
 * entries it needs, the errors found for each, and its current test result. checkRequirements
 * probes the SDK class by reflection and compares required activities, permissions, receivers,
 * providers and metadata against the ManifestInfo snapshot, filling sdkErrors and manifestErrors;
 * checkAdapter probes the adapter class the same way. Each skips its work once its checked flag is
 * set. setTesting reads the shared TestStore session to set the test level of status, and
 * compareTo orders networks by status score.
 */
package com.mitavio.testsuite.core;

import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AdNetworkInfo implements Prioritized, ListItemBase, Comparable {

    public boolean passed;
    /**
     * Final and created with the object; setTesting writes its test level, while hasError and
     * compareTo read its levels and score.
     */
    public final TestResult status = new TestResult();
    public boolean testing = false;
    public boolean tested = false;

    /**
     * Stays -1 until assigned; it is the key setTesting uses to look up this network's entries in
     * session.failedResults.
     */
    public int instanceId = -1;
    public String name;
    public String sdkVersion;
    public String adapterVersion;
    public String sdkClassName;
    public String adapterClassName;
    public String customAdapterClassName;
    public String adapterDescription;
    public List<String> requiredActivities;
    public List<String> requiredMetadata;
    public List<String> requiredPermissions;
    public List<String> requiredReceivers;
    public List<String> requiredProviders;

    public Map<String, List<String>> headers;

    public boolean sdkPresent;
    public final List<ErrorItem> sdkErrors = new ArrayList<>();

    public boolean adapterPresent;
    public final List<ErrorItem> adapterErrors = new ArrayList<>();

    public final List<ErrorItem> manifestErrors = new ArrayList<>();

    /**
     * Guard flags for checkRequirements and checkAdapter, set once a check has completed.
     */
    public boolean sdkChecked;
    public boolean adapterChecked;

    public List<InstanceRecord> adInfos;
    public List<MediationItem> testInstances;

    /**
     * TreeSets keep codes unique and sorted, so describeAdTypes lists each ad type once in
     * ascending code order.
     */
    public final Set<Integer> reportedCodes = new TreeSet<>();
    public final Set<Integer> adTypes = new TreeSet<>();

    /**
     * Expects TestStore.session to be non-null whenever testing is true, since its failedResults
     * is read directly.
     */
    public void setTesting(boolean testing) {
        this.testing = testing;
        NetworkLevel testStatus;
        if (this.testing) {
            // Any recorded failure for this instance marks the test as failed
            TestSession session = TestStore.session;
            int failedCount = 0;
            Map<Integer, Map<Integer, MediationItem>> failedResults = session.failedResults;
            if (failedResults != null) {
                Map<Integer, MediationItem> results = failedResults.get(instanceId);
                if (results != null) {
                    failedCount = results.size();
                }
            }
            // Example: two MediationItems stored under this instanceId give failedCount 2 and
            // TEST_FAILED; a null outer map or no entry for the id leaves 0 and OK.
            testStatus = failedCount > 0 ? NetworkLevel.TEST_FAILED : NetworkLevel.OK;
        } else {
            testStatus = NetworkLevel.UN_TESTING;
        }
        status.testStatus = testStatus;
    }

    /**
     * Checks that the SDK class and the required manifest entries are present.
     */
    public void checkRequirements() {
        // A second call returns here, so earlier results stand and the error lists do not gain
        // duplicate entries.
        if (sdkChecked) {
            return;
        }

        // Loading with initialize=false only tests that the class resolves through this loader,
        // without running static initializers; any Throwable, including linkage errors, counts as
        // absent.
        ClassLoader cl = ManifestInfo.class.getClassLoader();
        boolean sdkPresent = true;
        try {
            Class.forName(sdkClassName, false, cl);

        } catch (Throwable t) {
            sdkPresent = false;
        }
        this.sdkPresent = sdkPresent;
        if (sdkPresent) {
            Logger.log(MessageBuilder.start("Detected SDK class ")
                    .append(sdkClassName).toString());
        } else {
            sdkErrors.add(new ErrorItem(1000,
                    "Ad network SDK is missing."));
            Logger.log("Failed to detect SDK class " + sdkClassName);
        }

        // passed reflects only the manifest checks below; a missing SDK is recorded separately
        // through sdkPresent and sdkErrors.
        boolean passed = true;
        if (requiredActivities != null) {
            for (String name : requiredActivities) {
                boolean exist = false;
                // Linear search by exact name; a name listed twice in requiredActivities adds two
                // errors.
                for (ActivityInfo activityInfo : ManifestInfo.activities) {
                    if (activityInfo.name.equals(name)) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    Logger.log("Required activity '" + name + "' registered.");
                } else {
                    Logger.log("Required activity '" + name + "' NOT registered.");
                    manifestErrors.add(new ErrorItem(1006,
                            StringUtil.concat(name, " undeclared in manifest file.")));
                    passed = false;
                }
            }
        }

        if (requiredPermissions != null) {
            for (String name : requiredPermissions) {
                boolean exist = ManifestInfo.permissions.contains(name);
                if (exist) {
                    Logger.log("Required permission '" + name + "' requested.");
                } else {
                    Logger.log("Required permission '" + name + "' NOT requested.");
                    manifestErrors.add(new ErrorItem(1007,
                            StringUtil.concat(name, " not granted in manifest file.")));
                    passed = false;
                }
            }
        }

        if (this.requiredReceivers != null) {
            for (String name : requiredReceivers) {
                boolean exist = false;
                for (ActivityInfo activityInfo : ManifestInfo.receivers) {
                    if (activityInfo.name.equals(name)) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    Logger.log("Required receiver'" + name + "' requested.");
                } else {
                    Logger.log("Required receiver '" + name + "' NOT requested.");
                    // Receivers, providers and metadata all reuse code 1007 and the permission
                    // message, so their errors differ only by the name in the text.
                    manifestErrors.add(new ErrorItem(1007,
                            StringUtil.concat(name, " not granted in manifest file.")));
                    passed = false;
                }
            }
        }

        if (this.requiredProviders != null) {
            for (String name : requiredProviders) {
                boolean exist = false;
                for (ProviderInfo providerInfo : ManifestInfo.providers) {
                    if (providerInfo.name.equals(name)) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    Logger.log("Required provider '" + name + "' requested.");
                } else {
                    Logger.log("Required provider '" + name + "' NOT requested.");
                    manifestErrors.add(new ErrorItem(1007,
                            StringUtil.concat(name, " not granted in manifest file.")));
                    passed = false;
                }
            }
        }

        if (this.requiredMetadata != null) {
            for (String name : requiredMetadata) {
                boolean exist = false;
                // A null ManifestInfo.metaData makes every required key count as missing.
                Bundle bundle = ManifestInfo.metaData;
                if (bundle != null && bundle.containsKey(name)) {
                    exist = true;
                }

                if (exist) {
                    Logger.log("Required metadata '" + name + "' requested.");
                } else {
                    Logger.log("Required metadata '" + name + "' NOT requested.");
                    manifestErrors.add(new ErrorItem(1007,
                            StringUtil.concat(name, " not granted in manifest file.")));
                    passed = false;
                }
            }
        }

        this.passed = passed;
        // Set last, so the early return at the top is taken only after a full pass has run.
        sdkChecked = true;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Descending by score: if the other scores 5 and this scores 3, the result 2 sorts this
        // after the other. A non-AdNetworkInfo argument throws ClassCastException on the cast.
        AdNetworkInfo adNetworkInfo = (AdNetworkInfo) o;
        TestResult status = adNetworkInfo.status;
        if (status == null) {
            return 0;
        } else {
            return status.score() - this.status.score();
        }
    }

    @Nullable
    public String describeAdTypes() {
        // Returns an empty string when no ad types are recorded; otherwise each description in
        // code order, each followed by three spaces, the last included.
        if (adTypes == null || adTypes.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Integer code : adTypes) {
            sb.append(AdTypes.describe(code)).append("   ");
        }
        return sb.toString();
    }

    /**
     * Only the SDK, instance and adapter levels are consulted; the test level set by setTesting
     * does not count as an error here.
     */
    public boolean hasError() {
        return status.sdkStatus == NetworkLevel.ERROR
                || status.instanceStatus == NetworkLevel.ERROR
                || status.adapterStatus == NetworkLevel.ERROR;
    }

    /**
     * Resolves the adapter class on the first call, records a missing adapter through
     * ErrorReporter with code 1002, and on later calls just returns the cached adapterPresent.
     */
    public boolean checkAdapter() {
        if (!adapterChecked) {
            String adapterClass;
            // TextUtils.isEmpty treats null and "" alike, so an unset custom name falls back to
            // adapterClassName.
            if (TextUtils.isEmpty(customAdapterClassName)) {
                adapterClass = adapterClassName;
            } else {
                adapterClass = customAdapterClassName;
            }
            boolean adapterPresent = true;
            try {
                ClassLoader cl = ManifestInfo.class.getClassLoader();
                Class.forName(adapterClass, false, cl);
            } catch (Throwable t) {
                adapterPresent = false;
            }
            this.adapterPresent = adapterPresent;

            if (!adapterPresent) {
                ErrorReporter.addError(1002,
                        "Ad network adapter is missing.", adapterErrors);
            }
            adapterChecked = true;
        }
        return adapterPresent;
    }

    @Override
    public int getPriority() {
        // Every network item reports the same fixed priority of 2.
        return 2;
    }

    @Override
    public boolean matches(CharSequence searchString) {
        // Case-insensitive substring match under English locale rules, so results do not shift
        // with device locale; a network with a null name never matches, and an empty search string
        // matches any named network.
        String lowerCase = searchString.toString().toLowerCase(Locale.ENGLISH);
        return name != null && name.toLowerCase(Locale.ENGLISH)
                .contains(lowerCase);
    }
}
