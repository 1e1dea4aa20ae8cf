package com.dordevio.mojing.holder;

import com.dordevio.mojing.model.ChatProduct;

import org.json.JSONObject;

/**
 * Bundles JSON, the here value and a ChatProduct; nothing checks that they agree.
 */
public class ChatProductHolder {

    private JSONObject json;
    private int count;
    private ChatProduct product;

    public ChatProductHolder(JSONObject json, int here, ChatProduct product) {
        this.json = json;
        this.count = here;
        this.product = product;
    }

    public JSONObject getJson() {
        return json;
    }

    public ChatProduct getProduct() {
        return product;
    }

    public int getCount() {
        return count;
    }
}
