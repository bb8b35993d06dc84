/*
 * The list of ad networks; its rows are NetworkViewHolders.
 */
package com.mitavio.testsuite.core;

public class NetworkListAdapter {
    public interface NetworkClickListener {
    }
}
