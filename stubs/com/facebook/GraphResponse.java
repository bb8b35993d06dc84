// Stand-in for the response of a Facebook graph request (the Facebook SDK can't be had here): its
// error, or its JSON answer.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject json;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    /** The error, or null. */
    public FacebookRequestError getError() {
        return error;
    }

    /** The JSON answer, or null. */
    public JSONObject getJSONObject() {
        return json;
    }
}
