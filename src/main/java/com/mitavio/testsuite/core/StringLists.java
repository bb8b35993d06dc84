/*
 * Rows of names and values, kept in two lists of the same length.
 */
package com.mitavio.testsuite.core;

import java.util.ArrayList;
import java.util.List;

public class StringLists {
    public final List<String> names = new ArrayList<>();
    public final List<String> values = new ArrayList<>();

    public StringLists add(String name, String value) {
        names.add(name);
        values.add(value);
        return this;
    }
}
