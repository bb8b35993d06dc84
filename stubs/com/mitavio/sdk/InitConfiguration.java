// Stand-in for the Mitavio ad SDK's InitConfiguration: the app key and the ad types to preload,
// which OmAds.init reads.
package com.mitavio.sdk;

import java.util.Arrays;
import java.util.List;

public class InitConfiguration {
    final String appKey;
    final List<OmAds.AD_TYPE> preloadAdTypes;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        preloadAdTypes = builder.preloadAdTypes;
    }

    public static class Builder {
        private String appKey;
        private List<OmAds.AD_TYPE> preloadAdTypes = Arrays.asList();

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... adTypes) {
            preloadAdTypes = Arrays.asList(adTypes);
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
