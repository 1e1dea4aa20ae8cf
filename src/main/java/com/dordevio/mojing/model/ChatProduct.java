package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * A chat message that may carry a goods card (image, title, price, url, goods id, spec JSON).
 */
public class ChatProduct extends ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String title;
    private String price;
    private String url;
    private String goods_id;
    /** Spec JSON text. */
    private String pspec;
    /** Voice playback running. */
    private boolean playing;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPspec() {
        return pspec;
    }

    public void setPspec(String pspec) {
        this.pspec = pspec;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The rating key: the servicer id (the rating tabs post it as kid). */
    public String getKey() {
        return getKid();
    }

    /** The goods link, same as getUrl(). */
    public String getLinkUrl() {
        return url;
    }

    /** The goods id. */
    public String getGoodId() {
        return goods_id;
    }
}
