/*
 * Marks a class of the test suite's own helpers.
 */
package com.mitavio.testsuite.core;

public interface Tagged {
}
