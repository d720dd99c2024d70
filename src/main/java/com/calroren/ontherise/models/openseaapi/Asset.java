/*
 * Holds an asset's name, description and image_url with getters only; the snake_case field name
 * matches the API's JSON key.
 */
package com.calroren.ontherise.models.openseaapi;

/**
 * An asset of the OpenSea API.
 */
public class Asset {

    private String name;
    private String description;
    private String image_url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }
}
