/*
 * An entry of a list whose rows differ by view type.
 */
package com.mitavio.testsuite.core;

public interface ListItem {
    int getType();
}
