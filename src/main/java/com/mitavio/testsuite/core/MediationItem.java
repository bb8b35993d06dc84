/*
 * One mediation instance that is tested, or whose test failed.
 */
package com.mitavio.testsuite.core;

public class MediationItem {
}
