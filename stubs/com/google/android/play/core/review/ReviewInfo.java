// Stand-in for Play in-app review's review info (Play Core can't be had here): the ticket that
// requestReviewFlow gives and launchReviewFlow takes.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
