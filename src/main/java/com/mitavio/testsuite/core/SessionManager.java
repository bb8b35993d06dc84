/*
 * The test suite's session settings, set by the library's caller: the app key the config
 * request carries.
 */
package com.mitavio.testsuite.core;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public String appKey;

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
