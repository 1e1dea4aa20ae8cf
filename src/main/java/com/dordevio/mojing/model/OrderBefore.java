/*
 * Carries a draft order between screens: GoodsSortDialog writes the spec and number on confirm,
 * then passes the draft to the order page with request code 11. Because it is Serializable and
 * holds a Serializable RecAddressInfo, the whole draft serializes together with its address.
 */
package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * An order being prepared: goods, price parts, quantity, spec, pay type ("alipay"/"wxPay") and
 * delivery address.
 */
public class OrderBefore implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Price, shipping and tax stay as strings, so a total needs a parse before any sum.
     */
    private String price;
    private String shippingFee;
    private String taxFee;
    private String goodsId;
    /**
     * Reads 0 until it is set; GoodsSortDialog always sets it to at least 1.
     */
    private int number;
    /**
     * JSON array text of {type, key} entries, as built by GoodsSortDialog.
     */
    private String spec;
    private String payType;
    private RecAddressInfo addressInfo;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public RecAddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(RecAddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }
}
