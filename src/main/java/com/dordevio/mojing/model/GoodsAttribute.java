package com.dordevio.mojing.model;

/**
 * One spec option: its attribute name (type) and value (key), e.g. "颜色" / "红".
 */
public class GoodsAttribute {

    private String type;
    private String key;

    public GoodsAttribute(String type, String key) {
        this.type = type;
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
