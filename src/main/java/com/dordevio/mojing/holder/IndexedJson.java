package com.dordevio.mojing.holder;

import org.json.JSONObject;

/**
 * Pairs a JSONObject with the HTTP status of its reply.
 */
public class IndexedJson {

    private JSONObject json;
    private int statusCode;

    public IndexedJson(JSONObject json, int statusCode) {
        this.json = json;
        this.statusCode = statusCode;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
