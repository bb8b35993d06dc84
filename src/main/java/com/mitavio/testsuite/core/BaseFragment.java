/*
 * The base of the test suite's fragments.
 */
package com.mitavio.testsuite.core;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
