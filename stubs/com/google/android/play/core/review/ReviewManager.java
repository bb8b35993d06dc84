// Stand-in for Play in-app review's manager (Play Core can't be had here). The run gives whether the
// review request succeeds through requestFailure (null: it succeeds; else it fails with that
// exception). launchReviewFlow shows nothing: it keeps each launched ReviewInfo in launched and
// completes.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReviewManager {
    /** The failure of requestReviewFlow, or null when it succeeds. */
    public static volatile Exception requestFailure;
    /** Every ReviewInfo handed to launchReviewFlow, in order. */
    public static final List<ReviewInfo> launched = new CopyOnWriteArrayList<>();

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Exception failure = requestFailure;
        return failure == null ? Task.forResult(new ReviewInfo()) : Task.forException(failure);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        launched.add(info);
        return Task.forResult(null);
    }
}
