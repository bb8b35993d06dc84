/*
 * Joins strings into one, in order.
 */
package com.mitavio.testsuite.core;

public class StringUtil {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
