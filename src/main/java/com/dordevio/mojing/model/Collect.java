/*
 * Holds one favourite as set by its setters; type decides how content, url and imgurl are read.
 */
package com.dordevio.mojing.model;

/**
 * A favourite: type 0 text, 1 image, 3 goods link. For text items url holds the expand flag
 * ("0"/"1"). time is epoch seconds.
 */
public class Collect {

    private int type;
    private String content;
    private String url;
    private String imgurl;
    private String pid;
    /**
     * Kept as text; multiply the parsed value by 1000 for milliseconds, e.g. 1500000000 gives
     * 1500000000000.
     */
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * pid can be set here, but this class has no getter for it.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
