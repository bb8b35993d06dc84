// Stand-in for the Mitavio ad SDK's bid response (the real SDK can't be had here): what a network
// answered to a header-bidding request.
package com.mitavio.sdk.bid;

public class BidResponse {
}
