/*
 * Starts HTTP requests of the test suite.
 */
package com.mitavio.testsuite.core;

public class HttpClient {
    public static HttpRequest.Builder newBuilder() {
        return new HttpRequest.Builder();
    }
}
