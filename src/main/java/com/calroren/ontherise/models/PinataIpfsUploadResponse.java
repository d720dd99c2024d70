package com.calroren.ontherise.models;

import com.google.gson.annotations.SerializedName;

/**
 * Pinata's answer to a pin request.
 */
public class PinataIpfsUploadResponse {

    @SerializedName("IpfsHash")
    private String ipfsHash;

    public String getIpfsHash() {
        return ipfsHash;
    }
}
