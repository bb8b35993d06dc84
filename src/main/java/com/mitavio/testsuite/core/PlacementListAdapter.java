/*
 * The list of placements; its rows are PlacementViewHolders.
 */
package com.mitavio.testsuite.core;

public class PlacementListAdapter {
    public interface Callback {
    }
}
