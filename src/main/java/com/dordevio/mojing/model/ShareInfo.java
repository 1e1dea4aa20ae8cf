/*
 * Serializable holder for one goods item to share or show, filled through setters. Title, content,
 * image and url each have a getter and a setter. Source and goods id have setters only, so this
 * class gives no way to read them back.
 */
package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * Goods to share or show: title, price text (content), image, url, source and goods id.
 */
public class ShareInfo implements Serializable {

    /**
     * Fixed serialization version, so a stored instance still deserializes while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String img;
    private String url;
    private String source;
    private String goodsId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
