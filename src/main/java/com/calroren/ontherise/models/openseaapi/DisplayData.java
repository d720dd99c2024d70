/*
 * Mirrors the display_data sub-object: a card style string and a list of image strings, held as
 * given.
 */
package com.calroren.ontherise.models.openseaapi;

import java.util.List;

public class DisplayData {
    /*
         "display_data": {
                "card_display_style": string,
                "images": [
                    string
                ]
            }
     */

    private String card_display_style;
    /**
     * The list passed in is stored by reference, so later changes made by the caller show through
     * getImages. It may also be null or empty.
     */
    private List<String> images;

    public DisplayData(String card_display_style, List<String> images) {
        this.card_display_style = card_display_style;
        this.images = images;
    }

    public String getCard_display_style() {
        return card_display_style;
    }

    public void setCard_display_style(String card_display_style) {
        this.card_display_style = card_display_style;
    }

    /**
     * This returns the stored list itself, so callers can change this object's contents through
     * it.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
