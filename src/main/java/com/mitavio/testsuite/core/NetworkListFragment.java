/*
 * The screen that lists the ad networks; a row's click opens the network's detail from it.
 */
package com.mitavio.testsuite.core;

public class NetworkListFragment extends BaseFragment implements NetworkListAdapter.NetworkClickListener {
}
