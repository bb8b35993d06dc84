// Stand-in for the Facebook SDK's exception (the Facebook SDK can't be had here).
package com.facebook;

public class d0 extends RuntimeException {
    public d0(String message) {
        super(message);
    }
}
