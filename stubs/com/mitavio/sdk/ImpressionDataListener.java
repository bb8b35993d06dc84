// Stand-in for the Mitavio ad SDK's ImpressionDataListener: told of each impression (OmAds keeps the
// listeners).
package com.mitavio.sdk;

import com.mitavio.sdk.utils.error.Error;

public interface ImpressionDataListener {
    void onImpression(Error error, ImpressionData impressionData);
}
