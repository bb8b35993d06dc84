/*
 * Holds the current test session for the whole library.
 */
package com.mitavio.testsuite.core;

public class TestStore {
    public static TestSession session = new TestSession();
}
