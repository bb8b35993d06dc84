// Stand-in for the error of a Facebook graph request (the Facebook SDK can't be had here).
package com.facebook;

public final class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + message + "}";
    }
}
