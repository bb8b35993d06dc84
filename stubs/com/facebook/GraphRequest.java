// Stand-in for a Facebook graph request (the Facebook SDK and its server can't be had here). It
// answers only the picture of the logged-in user, "/{userId}/picture" with redirect=false, from the
// picture the run gave at login (see login.LoginManager.loggedIn): {"data":{"url":picture}}. Any
// other request, no current token or no picture given fails with a FacebookRequestError. executeAsync() runs
// the request and calls back on the main thread, as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The callback of a request. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    /** The graph version the request is made for. */
    public String getVersion() {
        return "stand-in";
    }

    /** Runs the request; the callback hears the answer on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("no access token"));
        }
        boolean pictureRequest = method == HttpMethod.GET && graphPath.equals("/" + accessToken.getUserId() + "/picture")
                && parameters != null && !parameters.getBoolean("redirect", true);
        if (!pictureRequest || profile == null || !accessToken.getUserId().equals(profile.getId()) || profile.picture == null) {
            return new GraphResponse(null, new FacebookRequestError("no answer for " + graphPath));
        }
        try {
            JSONObject data = new JSONObject().put("url", profile.picture);
            return new GraphResponse(new JSONObject().put("data", data), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.toString()));
        }
    }
}
