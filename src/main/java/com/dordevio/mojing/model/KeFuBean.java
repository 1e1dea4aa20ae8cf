/*
 * Holds the assigned servicer's id, icon, service hours and closed flag, each filled through its
 * setter.
 */
package com.dordevio.mojing.model;

/**
 * The servicer assigned to the user and the service hours ("HH:mm:ss"); isclose "0" = closed
 * outside those hours.
 */
public class KeFuBean {

    /** -1 = none. */
    private int kid;
    private String icon;
    /**
     * Zero-padded HH:mm:ss strings sort in the same order as the times, so
     * "09:00:00".compareTo("18:30:00") is negative.
     */
    private String daystartservicing;
    private String dayendservicing;
    /**
     * A string, not a boolean: compare it with "0" using equals.
     */
    private String isclose;

    public int getKid() {
        return kid;
    }

    /**
     * Only setKid changes kid; a field that was never set reads 0, not -1.
     */
    public void setKid(int kid) {
        this.kid = kid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDaystartservicing() {
        return daystartservicing;
    }

    public void setDaystartservicing(String daystartservicing) {
        this.daystartservicing = daystartservicing;
    }

    public String getDayendservicing() {
        return dayendservicing;
    }

    public void setDayendservicing(String dayendservicing) {
        this.dayendservicing = dayendservicing;
    }

    public String getIsclose() {
        return isclose;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }
}
