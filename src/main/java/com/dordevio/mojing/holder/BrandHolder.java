/*
 * Holds the BrandInfo given to its constructor in a private field.
 */
package com.dordevio.mojing.holder;

import com.dordevio.mojing.model.BrandInfo;

public class BrandHolder {

    private BrandInfo brand;

    public BrandHolder(BrandInfo brand) {
        this.brand = brand;
    }

}
