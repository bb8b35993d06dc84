// Stand-in for the completion listener of a Google Play services task (Play services can't be had
// here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
