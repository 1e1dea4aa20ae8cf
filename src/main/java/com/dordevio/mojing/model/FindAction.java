/*
 * Holds one find-list goods item: title, id, image and goods URLs, current and former price, and a
 * source label, all as strings.
 */
package com.dordevio.mojing.model;

/**
 * A found goods item of the find list.
 */
public class FindAction {

    private String title;
    private String id;
    private String imageUrl;
    /**
     * goodsUrl is the item's page link, kept apart from imageUrl, its picture.
     */
    private String goodsUrl;
    /**
     * Both prices are strings, so any sorting or arithmetic on them must parse them first.
     */
    private String nowPrice;
    private String oldPrice;
    /** Source label; empty or "null" hides it. */
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * Returns the stored text unchanged; the empty and "null" checks are left to whatever shows
     * it.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
