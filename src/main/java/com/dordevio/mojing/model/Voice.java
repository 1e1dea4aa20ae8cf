/*
 * Serializable record of one voice message: a float duration, the local file path and the uploaded
 * key, each set and read independently with no checks.
 */
package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * A voice message: its length in seconds, the local file and the uploaded key.
 */
public class Voice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Seconds as a float, so fractions of a second are kept.
     */
    private float time;
    private String filePathString;
    private String filePathUrl;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public String getFilePathString() {
        return filePathString;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }

    public String getFilePathUrl() {
        return filePathUrl;
    }

    public void setFilePathUrl(String filePathUrl) {
        this.filePathUrl = filePathUrl;
    }
}
