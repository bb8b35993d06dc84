/*
 * Starts a message that callers extend with append and finish with toString.
 */
package com.mitavio.testsuite.core;

public class MessageBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
