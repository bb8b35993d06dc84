/*
 * Notifies registered callbacks of the test suite's changes.
 */
package com.mitavio.testsuite.core;

public class Notifier {
    public interface Callback {
    }
}
