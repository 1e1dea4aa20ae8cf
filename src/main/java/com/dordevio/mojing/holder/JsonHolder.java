/*
 * Wraps one JSONObject fixed at construction and returns that same reference from getJson.
 */
package com.dordevio.mojing.holder;

import org.json.JSONObject;

public class JsonHolder {

    private JSONObject json;

    public JsonHolder(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
