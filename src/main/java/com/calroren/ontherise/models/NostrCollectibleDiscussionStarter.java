/*
 * Carries the five values used to start talk about one collectible: a public key in hex, the
 * contract address and token id, a display title, and a photo reference. It is a plain holder with
 * no checks.
 */
package com.calroren.ontherise.models;

public class NostrCollectibleDiscussionStarter {

    /**
     * Holds the key's hex text as given; its length and case are not checked here.
     */
    private String publicKeyHex;
    private String contractAddress;
    /**
     * Unlike tokenID in NostrCollectibleDiscussion, this getter and setter use the spelling
     * tokenId.
     */
    private long tokenId;
    private String collectibleTitle;
    /**
     * Holds the photo reference as an opaque String; nothing here builds or checks a URL from it.
     */
    private String photoIpfs;

    public NostrCollectibleDiscussionStarter(String publicKeyHex, String contractAddress, long tokenId, String collectibleTitle, String photoIpfs) {
        this.publicKeyHex = publicKeyHex;
        this.contractAddress = contractAddress;
        this.tokenId = tokenId;
        this.collectibleTitle = collectibleTitle;
        this.photoIpfs = photoIpfs;
    }

    public String getPublicKeyHex() {
        return publicKeyHex;
    }

    public void setPublicKeyHex(String publicKeyHex) {
        this.publicKeyHex = publicKeyHex;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public long getTokenId() {
        return tokenId;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public String getCollectibleTitle() {
        return collectibleTitle;
    }

    public void setCollectibleTitle(String collectibleTitle) {
        this.collectibleTitle = collectibleTitle;
    }

    public String getPhotoIpfs() {
        return photoIpfs;
    }

    public void setPhotoIpfs(String photoIpfs) {
        this.photoIpfs = photoIpfs;
    }
}
