package com.dordevio.mojing.holder;

import org.json.JSONObject;

/**
 * Pairs a JSONObject with the value passed as here, read back through getCount.
 */
public class IndexedJson {

    private JSONObject json;
    private int count;

    public IndexedJson(JSONObject json, int here) {
        this.json = json;
        this.count = here;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getCount() {
        return count;
    }
}
