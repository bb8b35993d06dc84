/*
 * What InspectorCore hands its callbacks when it has read the inspector's logs.
 */
package com.mitavio.testsuite.core;

public class Event {
}
