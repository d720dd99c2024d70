/*
 * Wraps one metadata object under the key pinataContent; without a constructor, it starts null.
 */
package com.calroren.ontherise.models;

public class PinataJsonToIpfs {

    private OpenSeaMetadata pinataContent;

    public OpenSeaMetadata getPinataContent() {
        return pinataContent;
    }

    public void setPinataContent(OpenSeaMetadata pinataContent) {
        this.pinataContent = pinataContent;
    }

}
