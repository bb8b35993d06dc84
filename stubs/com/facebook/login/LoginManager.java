// Stand-in for the Facebook login manager (the Facebook SDK can't be had here). logInWithReadPermissions() starts the login
// screen for result with REQUEST_CODE; the run answers it as the screen would, with
// activity result RESULT_OK and loggedIn(...) (the account, its token and picture), RESULT_CANCELED
// (cancel) or failed(message) (an error). The callback manager registered with registerCallback() reads that
// result: on success it makes the token and profile current and calls onSuccess, else onCancel or
// onError(error).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    /** The request code of the login screen. */
    public static final int REQUEST_CODE = 7001;
    /** The action of the login screen's intent. */
    public static final String ACTION_LOGIN = "com.facebook.login.standin.LOGIN";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** A login screen's answer: the account userId/name logged in with token; picture may be null. */
    public static Intent loggedIn(String userId, String name, String token, String picture) {
        return new Intent().putExtra("userID", userId).putExtra("name", name)
                .putExtra("token", token).putExtra("picture", picture);
    }

    /** A login screen's answer: the login failed with message. */
    public static Intent failed(String message) {
        return new Intent().putExtra("error", message);
    }

    /** Starts the login screen for the permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Registers callback for the login results that reach callbackManager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
                AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userID"), Long.MAX_VALUE);
                AccessToken.setCurrent(token);
                Profile.setCurrent(new Profile(data.getStringExtra("userID"), data.getStringExtra("name"), data.getStringExtra("picture")));
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }
}
