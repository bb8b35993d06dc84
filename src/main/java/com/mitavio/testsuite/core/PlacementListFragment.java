/*
 * The screen that lists the placements; a row's click opens the placement's detail from it.
 */
package com.mitavio.testsuite.core;

public class PlacementListFragment extends BaseFragment implements PlacementListAdapter.Callback {
}
