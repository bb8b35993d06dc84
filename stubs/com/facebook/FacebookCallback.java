// Stand-in for the Facebook login callback (the Facebook SDK can't be had here): error, success or
// cancel of a login.
package com.facebook;

public interface FacebookCallback<T> {
    void onError(FacebookException error);

    void onSuccess(T result);

    void onCancel();
}
