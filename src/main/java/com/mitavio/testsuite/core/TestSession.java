/*
 * One test run: the failed results recorded so far, keyed by network instance id, then by the
 * failed item's id.
 */
package com.mitavio.testsuite.core;

import java.util.Map;

public class TestSession {
    public Map<Integer, Map<Integer, MediationItem>> failedResults;
}
