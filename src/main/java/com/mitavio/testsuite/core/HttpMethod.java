/*
 * Converts a numeric method code to its HTTP verb name: 1 gives GET, 2 gives POST.
 */
package com.mitavio.testsuite.core;

public final class HttpMethod {
    public static String toName(int type) {
        String name;
        switch (type) {
            case 1:
                name = "GET";
                break;
            case 2:
                name = "POST";
                break;
            default:
                // Any other code throws NullPointerException, which is what throwing null does.
                throw null;
        }
        return name;
    }
}
