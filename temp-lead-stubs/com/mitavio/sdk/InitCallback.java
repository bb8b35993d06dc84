// TEMP: placeholder until the lead's stand-in is merged; drop with this directory.
package com.mitavio.sdk;

public interface InitCallback {
    void onSuccess();

    void onError(com.mitavio.sdk.utils.error.Error error);
}
