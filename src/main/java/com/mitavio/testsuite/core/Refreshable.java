/*
 * A screen that InspectorCore refreshes: onEvent when the logs are read, showError when they can't
 * be.
 */
package com.mitavio.testsuite.core;

public interface Refreshable {
    void onEvent(Object value);

    void showError();
}
