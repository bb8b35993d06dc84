// Stand-in for the Facebook login callback (the Facebook SDK can't be had here): error, success or
// cancel of a login.
package com.facebook;

public interface b0<T> {
    void a(d0 error);

    void onSuccess(T result);

    void onCancel();
}
