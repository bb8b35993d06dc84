/*
 * An entry of a searchable list: matches tells whether it fits the search text.
 */
package com.mitavio.testsuite.core;

public interface ListItemBase {
    boolean matches(CharSequence searchString);
}
