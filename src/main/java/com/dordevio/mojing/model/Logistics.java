/*
 * Holds one tracking step: its time, its text and a newest-step flag, all as strings.
 */
package com.dordevio.mojing.model;

/**
 * One logistics event; selected "1" marks the newest.
 */
public class Logistics {

    private String time;
    private String logistics;
    /**
     * A string; test it with "1".equals, which also gives false on null.
     */
    private String selected;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
