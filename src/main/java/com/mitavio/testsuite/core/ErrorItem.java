/*
 * One problem found by a check: its code and the text shown for it.
 */
package com.mitavio.testsuite.core;

public class ErrorItem {
    public final int code;
    public final String message;

    public ErrorItem(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
