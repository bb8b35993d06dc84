/*
 * The state of one check of an ad network, with the weight it adds to TestResult.score.
 */
package com.mitavio.testsuite.core;

public enum NetworkLevel {
    OK(0), UN_TESTING(1), TEST_FAILED(2), ERROR(3);

    public final int weight;

    NetworkLevel(int weight) {
        this.weight = weight;
    }
}
