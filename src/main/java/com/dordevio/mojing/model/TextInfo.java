package com.dordevio.mojing.model;

/**
 * One item of the guide wheel: its text (an integer) and whether it is the selected one.
 */
public class TextInfo {

    public String mText;
    private boolean mIsSelected;

    public String getmText() {
        return mText;
    }

    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }
}
