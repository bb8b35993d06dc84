// Stand-in for AppsFlyer's ad revenue module (it can't be had here). Its builder takes the networks
// and the event listener; no ad revenue reaches it here, so initialize and the AdMob wrapper have
// nothing to report.
package com.appsflyer.adrevenue;

import android.app.Application;

import androidx.core.util.Consumer;

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

public final class AppsFlyerAdRevenue {
    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue revenue) {
    }

    public static void adMobWrapper() {
    }

    public static final class Builder {
        public Builder(Application application) {
        }

        public Builder addNetworks(AppsFlyerAdRevenueWrapperType... types) {
            return this;
        }

        public Builder adEventListener(Consumer<AppsFlyerAdEvent> listener) {
            return this;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
