/*
 * One ad instance configured for an ad network.
 */
package com.mitavio.testsuite.core;

public class InstanceRecord {
}
