/*
 * Holds one attribute entry whose display type is fixed to "date" when the object is constructed,
 * with a numeric value stored as a long.
 */
package com.calroren.ontherise.models;

public class OpenSeaMetadataAttributeTraitTypeDate {

    private String trait_type;
    private String display_type;
    private long value;
    public OpenSeaMetadataAttributeTraitTypeDate(String trait_type, long value) {
        this.trait_type = trait_type;
        this.value = value;
        // No constructor parameter or setter touches this field, so it stays "date" for the life
        // of the object.
        this.display_type = "date";
    }

    public String getTrait_type() {
        return trait_type;
    }

    public void setTrait_type(String trait_type) {
        this.trait_type = trait_type;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

}
