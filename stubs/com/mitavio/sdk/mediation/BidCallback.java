// Stand-in for the Mitavio ad SDK's bid callback (the real SDK can't be had here): told whether a
// network's bid succeeded.
package com.mitavio.sdk.mediation;

import com.mitavio.sdk.bid.BidResponse;

public interface BidCallback {
    void onBidSuccess(BidResponse response);

    void onBidFailed(String reason);
}
