/*
 * Holds one brand's id, name and picture URL as plain strings with getters and setters.
 */
package com.dordevio.mojing.model;

import java.io.Serializable;

/**
 * A brand (brand_id, brand_name, brand_pic). Equality is identity.
 */
public class BrandInfo implements Serializable {

    /**
     * Fixed at 1 so that serialized copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
