package com.dordevio.mojing.holder;

import com.dordevio.mojing.model.ChatProduct;

import org.json.JSONObject;

/**
 * Bundles JSON, the HTTP status and a ChatProduct; nothing checks that they agree.
 */
public class ChatProductHolder {

    private JSONObject json;
    private int statusCode;
    private ChatProduct product;

    public ChatProductHolder(JSONObject json, int statusCode, ChatProduct product) {
        this.json = json;
        this.statusCode = statusCode;
        this.product = product;
    }

    public JSONObject getJson() {
        return json;
    }

    public ChatProduct getProduct() {
        return product;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
