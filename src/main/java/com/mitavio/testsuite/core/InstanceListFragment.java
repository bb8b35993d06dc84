/*
 * The screen that lists a placement's instances.
 */
package com.mitavio.testsuite.core;

public class InstanceListFragment extends BaseFragment {
}
