package com.dordevio.mojing.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A delivery address: consignee, phone, area, street detail, optional id number, server id and
 * default flag.
 */
public class RecAddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recName;
    private String recPhonenum;
    /** Area (province city district). */
    private String recAddress;
    private String recAddrdetail;
    private String recIDnum;
    private int addrId;
    private boolean isDefault;

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecPhonenum() {
        return recPhonenum;
    }

    public void setRecPhonenum(String recPhonenum) {
        this.recPhonenum = recPhonenum;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public void setRecAddress(String recAddress) {
        this.recAddress = recAddress;
    }

    public String getRecAddrdetail() {
        return recAddrdetail;
    }

    public void setRecAddrdetail(String recAddrdetail) {
        this.recAddrdetail = recAddrdetail;
    }

    public String getRecIDnum() {
        return recIDnum;
    }

    public void setRecIDnum(String recIDnum) {
        this.recIDnum = recIDnum;
    }

    public int getAddrId() {
        return addrId;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The fields the server requires are filled: name, phone, area and detail. The id number is
     * optional.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(recName) && !TextUtils.isEmpty(recPhonenum)
                && !TextUtils.isEmpty(recAddress) && !TextUtils.isEmpty(recAddrdetail);
    }
}
