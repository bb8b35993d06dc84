// Stand-in for a Facebook graph request (the Facebook SDK and its server can't be had here). It
// answers only the picture of the logged-in user, "/{userId}/picture" with redirect=false, from the
// picture the run gave at login (see login.LoginManager.loggedIn): {"data":{"url":picture}}. Any
// other request, no current token or no picture given fails with a FacebookRequestError. k() runs
// the request and calls back on the main thread, as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The callback of a request. */
    public interface b {
        void a(l0 response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final m0 method;
    private final b callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, m0 method, b callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    /** The graph version the request is made for. */
    public String y() {
        return "stand-in";
    }

    /** Runs the request; the callback hears the answer on the main thread. */
    public void k() {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(answer()));
    }

    private l0 answer() {
        Profile profile = Profile.r();
        if (accessToken == null) {
            return new l0(null, new FacebookRequestError("no access token"));
        }
        boolean pictureRequest = method == m0.GET && graphPath.equals("/" + accessToken.G() + "/picture")
                && parameters != null && !parameters.getBoolean("redirect", true);
        if (!pictureRequest || profile == null || !accessToken.G().equals(profile.s()) || profile.picture == null) {
            return new l0(null, new FacebookRequestError("no answer for " + graphPath));
        }
        try {
            JSONObject data = new JSONObject().put("url", profile.picture);
            return new l0(new JSONObject().put("data", data), null);
        } catch (JSONException e) {
            return new l0(null, new FacebookRequestError(e.toString()));
        }
    }
}
