// Stand-in for the Mitavio ad SDK's InitCallback: the result of OmAds.init.
package com.mitavio.sdk;

import com.mitavio.sdk.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
