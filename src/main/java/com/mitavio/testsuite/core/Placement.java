/*
 * A placement of the app: its id, name, ad type (0 banner, 1 native, 2 rewarded video,
 * 3 interstitial, 4 splash, 5 promote card) and instances.
 */
package com.mitavio.testsuite.core;

import java.util.List;

public class Placement implements ListItem {
    public int id;
    public String name;
    public int adType;
    public List<Instance> instances;

    @Override
    public int getType() {
        return 1002;
    }
}
