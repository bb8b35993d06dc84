// TEMP: placeholder until the lead's stand-in is merged; drop with this directory.
package com.mitavio.sdk.utils.error;

public class Error {
    public Error(int code, String message) {
    }
}
