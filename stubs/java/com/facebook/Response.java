/*
 * Stand-in for the social SDK's request response: the answer's JSON, or an error message. Its
 * accessors are its own: the SDK's response gives a graph object, and its error is an object.
 */
package com.facebook;

import org.json.JSONObject;

public class Response {
    private final JSONObject json;
    private final String error;

    Response(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error : json) + "}";
    }
}
