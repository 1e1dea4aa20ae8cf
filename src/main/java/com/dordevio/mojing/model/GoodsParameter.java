package com.dordevio.mojing.model;

import java.util.ArrayList;

/**
 * One spec group: its options and the index of the selected one.
 */
public class GoodsParameter {

    private ArrayList<GoodsAttribute> parameter;
    private int select;

    public ArrayList<GoodsAttribute> getParameter() {
        return parameter;
    }

    public void setParameter(ArrayList<GoodsAttribute> parameter) {
        this.parameter = parameter;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
