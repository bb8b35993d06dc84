/*
 * Initializes the Play Games SDK and builds a games sign-in client that requests a server auth
 * code for the configured server client id. MainActivity calls init during startup and passes
 * resume and activity-result events to the other two methods.
 */
package com.jaltelix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cooker.simulation.popular.casual.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.PlayGamesSdk;

/*
 * Google Play Games 初始化
 *
 * */

@SuppressWarnings("all")
public class GooglePlayGamesHelper {
    private static GooglePlayGamesHelper instance = null;
    private static String logTag = "GoogleGamePlay";

    private Activity activity = null;


    public static GooglePlayGamesHelper getInstance() {
        if (instance == null) {
            instance = new GooglePlayGamesHelper();
        }
        return instance;
    }

    // Initialize a Google Sign In request
    public void init(Activity activity) {
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
        GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.server_client_id)).build();
        // The client returned here is not stored, so nothing in this class starts a sign-in later.
        GoogleSignIn.getClient(activity, signInOption);
    }


    /**
     * Only logs. Called from MainActivity.onResume; onActivityResult likewise only logs.
     */
    public void onResume() {
        Log.d(logTag, "onResume()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult()");
    }

}
