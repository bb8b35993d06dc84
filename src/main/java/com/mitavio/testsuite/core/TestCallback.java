/*
 * Receives the results of one ad test, tagged with the index of the tested item.
 */
package com.mitavio.testsuite.core;

public interface TestCallback {
    void onLoadSuccess(int index, Object ad);

    void onLoadFailed(int index, int code, String message);

    void onShowSuccess(int index);

    void onShowFailed(int index, int code, String message);
}
