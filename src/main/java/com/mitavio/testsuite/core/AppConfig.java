/*
 * The test suite's app configuration as the config server sends it (see
 * InitConfigLoader.parseConfig): the app, its ad networks, mediations and placements.
 */
package com.mitavio.testsuite.core;

import java.util.ArrayList;

/**
 * Holds only public fields and no logic: each list stays null and each int 0 until the parser
 * assigns it.
 */
public class AppConfig {
    public String appId;
    public int platform;
    public String appName;
    public ArrayList<AdNetworkInfo> adNetworks;
    public ArrayList<MediationInfo> mediations;
    public ArrayList<PlacementInfo> placements;

    /**
     * One ad network from the config, with the placement ad infos listed under it.
     */
    public static class AdNetworkInfo {
        public int id;
        public String description;
        public int adType;
        public ArrayList<PlacementAdInfo> placementAdInfos;

        public static class PlacementAdInfo {
            public String value;
            public ArrayList<String> networks;
        }
    }

    public static class MediationInfo {
        public int id;
        public String key;
    }

    /**
     * One placement: its id, its type code, its name and the instances that serve it.
     */
    public static class PlacementInfo {
        public int id;
        public int type;
        public String placement;
        public ArrayList<InstanceInfo> instances;

        /**
         * One instance of a placement, with its own id, key, name and mediation type.
         */
        public static class InstanceInfo {
            public int id;
            public String key;
            public int mediationType;
            public String name;
            public int headerBidding;
        }
    }
}
