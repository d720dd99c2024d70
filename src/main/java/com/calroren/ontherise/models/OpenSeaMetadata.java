package com.calroren.ontherise.models;

import java.util.Collection;

/**
 * Token metadata JSON in the OpenSea format, plus the creator's nostr public key. Read back by
 * Gson, each attribute is a map (trait_type, value, ...).
 */
public class OpenSeaMetadata {

    private String name;
    private String description;
    private String external_url;
    private String image;
    private String nostr;
    private Collection attributes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNostr() {
        return nostr;
    }

    public void setNostr(String nostr) {
        this.nostr = nostr;
    }

    public Collection getAttributes() {
        return attributes;
    }

    public void setAttributes(Collection attributes) {
        this.attributes = attributes;
    }
}
