/*
 * One metadata attribute: a trait_type name and its string value, with field names matching the
 * JSON keys.
 */
package com.calroren.ontherise.models;

public class OpenSeaMetadataAttributeTraitTypeString {

    private String trait_type;
    private String value;

    public OpenSeaMetadataAttributeTraitTypeString(String trait_type, String value) {
        this.trait_type = trait_type;
        this.value = value;
    }
}
