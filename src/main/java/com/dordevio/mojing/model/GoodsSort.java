/*
 * Holds one category; its id, type, name and both icons are fixed in the constructor, and only
 * select can change.
 */
package com.dordevio.mojing.model;

/**
 * A goods category (gc_id, gc_type, gc_name, icon1, icon2); not selected at first.
 */
public class GoodsSort {

    private String id;
    private String type;
    private String name;
    private String icon1;
    private String icon2;
    /**
     * Starts false, as Java defaults a boolean field; only setSelect changes it, and type and
     * icon2 have no getter.
     */
    private boolean select;

    public GoodsSort(String id, String type, String name, String icon1, String icon2) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon1 = icon1;
        this.icon2 = icon2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon1() {
        return icon1;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
