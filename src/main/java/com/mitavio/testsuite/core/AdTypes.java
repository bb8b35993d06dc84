/*
 * Ad type codes: the set of placement types the config accepts (filled by parseConfig) and the
 * name shown for each code (0 banner, 1 native, 2 rewarded video, 3 interstitial, 4 splash,
 * 5 promote card); any other code shows as its number.
 */
package com.mitavio.testsuite.core;

import java.util.Set;

public class AdTypes {
    public static Set<Integer> adTypes;

    public static String describe(int code) {
        switch (code) {
            case 0:
                return "Banner";
            case 1:
                return "Native";
            case 2:
                return "Rewarded Video";
            case 3:
                return "Interstitial";
            case 4:
                return "Splash";
            case 5:
                return "Promote Card";
            default:
                return String.valueOf(code);
        }
    }
}
