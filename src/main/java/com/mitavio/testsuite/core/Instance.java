/*
 * One ad network instance of a Placement.
 */
package com.mitavio.testsuite.core;

public class Instance {
}
