/*
 * A list item that carries a set of ad types and reports type 1001.
 */
package com.mitavio.testsuite.core;

import java.util.Set;

public class AdTypeSet implements ListItem {
    public Set<Integer> adTypes;

    @Override
    public int getType() {
        return 1001;
    }
}
