/*
 * Holds one placed order as filled by its setters: id, total price, state code, creation time,
 * consignee, source, shipping id and its goods lines.
 */
package com.dordevio.mojing.model;

import java.util.List;

/**
 * A placed order. orderState: 10 unpaid, 20 not delivered, 30 shipped, 40 traded. createTime is
 * epoch seconds.
 */
public class Order {

    private String orderId;
    /**
     * The total is kept as text, so any arithmetic needs a parse first.
     */
    private String price;
    /**
     * Defaults to 0 until it is set, and 0 matches none of the four listed states.
     */
    private int orderState;
    /**
     * Epoch seconds as text; multiply by 1000 for milliseconds, e.g. 1500000000 becomes
     * 1500000000000.
     */
    private String createTime;
    private String consignee;
    private String source;
    private String shippingId;
    private List<Product> products;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Stores the list passed in, not a copy, so later changes to that list show through
     * getProducts.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
