// Stand-in for the Mitavio ad SDK's adapter error (the real SDK can't be had here): the code and
// message a network adapter reports a failure with.
package com.mitavio.sdk.mediation;

public class AdapterError {
    private final int code;
    private final String message;

    public AdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdapterError{code=" + code + ", message=" + message + "}";
    }
}
