/*
 * The states of an ad network's checks. score adds up their weights, so a network with more or
 * worse problems scores higher; an unset state adds nothing.
 */
package com.mitavio.testsuite.core;

public class TestResult {
    public NetworkLevel testStatus;
    public NetworkLevel sdkStatus;
    public NetworkLevel adapterStatus;
    public NetworkLevel configureStatus;
    public NetworkLevel instanceStatus;

    public int score() {
        int score = 0;
        for (NetworkLevel level : new NetworkLevel[]{testStatus, sdkStatus, adapterStatus,
                configureStatus, instanceStatus}) {
            if (level != null) {
                score += level.weight;
            }
        }
        return score;
    }
}
