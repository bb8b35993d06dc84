// Stand-in for Google sign-in (Play services can't be had here). The sign-in screen's answer is an
// intent the run builds: signedIn(account) or failed(statusCode, message) (12501: cancelled);
// getSignedInAccountFromIntent reads it and, on success, makes the account the signed-in one.
// A run gives an account already signed in through the field signedIn (null: nobody).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The account signed in on this device, or null. */
    public static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** The sign-in screen's answer: account signed in. */
    public static Intent signedIn(GoogleSignInAccount account) {
        return new Intent().putExtra("id", account.getId()).putExtra("name", account.getDisplayName())
                .putExtra("email", account.getEmail())
                .putExtra("photo", account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
    }

    /** The sign-in screen's answer: sign-in failed with statusCode and message. */
    public static Intent failed(int statusCode, String message) {
        return new Intent().putExtra("statusCode", statusCode).putExtra("message", message);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** Reads the sign-in screen's answer; no answer at all counts as cancelled (12501). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(12501, "no answer from the sign-in screen"));
        }
        if (data.hasExtra("statusCode")) {
            return Task.forException(new ApiException(data.getIntExtra("statusCode", 0), data.getStringExtra("message")));
        }
        String photo = data.getStringExtra("photo");
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
                data.getStringExtra("email"), photo == null ? null : Uri.parse(photo));
        signedIn = account;
        return Task.forResult(account);
    }
}
