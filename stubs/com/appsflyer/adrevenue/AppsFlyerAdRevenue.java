// Stand-in for AppsFlyer's ad revenue module (it can't be had here). It keeps the instance given to
// initialize (its networks and event listener) and whether the AdMob wrapper was started.
package com.appsflyer.adrevenue;

import android.app.Application;

import androidx.core.util.Consumer;

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppsFlyerAdRevenue {
    /** The instance given to initialize, or null. */
    public static volatile AppsFlyerAdRevenue initialized;
    public static volatile boolean adMobWrapped;

    public final List<AppsFlyerAdRevenueWrapperType> networks;
    public final Consumer<AppsFlyerAdEvent> listener;

    private AppsFlyerAdRevenue(List<AppsFlyerAdRevenueWrapperType> networks, Consumer<AppsFlyerAdEvent> listener) {
        this.networks = networks;
        this.listener = listener;
    }

    public static void initialize(AppsFlyerAdRevenue revenue) {
        initialized = revenue;
    }

    public static void adMobWrapper() {
        adMobWrapped = true;
    }

    public static final class Builder {
        private final List<AppsFlyerAdRevenueWrapperType> networks = new ArrayList<>();
        private Consumer<AppsFlyerAdEvent> listener;

        public Builder(Application application) {
        }

        public Builder addNetworks(AppsFlyerAdRevenueWrapperType... types) {
            networks.addAll(Arrays.asList(types));
            return this;
        }

        public Builder adEventListener(Consumer<AppsFlyerAdEvent> listener) {
            this.listener = listener;
            return this;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(networks, listener);
        }
    }
}
