/*
 * An entry that a list orders by a fixed priority per kind.
 */
package com.mitavio.testsuite.core;

public interface Prioritized {
    int getPriority();
}
