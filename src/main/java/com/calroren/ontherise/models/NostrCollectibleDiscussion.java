/*
 * Holds one stored link between a blockchain collectible and a Nostr text event, along with local
 * status flags about that event. The collectible side is a contract address, a token id, and the
 * owner's address and public key. The event side is the event id, author key, signature, creation
 * time, content, the full event JSON, and two lists packed into single strings. There is no logic
 * beyond plain getters and setters. Every value arrives through one positional constructor, and
 * each one can then be replaced on its own.
 */
package com.calroren.ontherise.models;

public class NostrCollectibleDiscussion {

    /**
     * The row key is taken as given; nothing here rejects zero, negative or repeated values.
     */
    private int id;
    private String contractAddress;
    /**
     * Held as a primitive long, so it is never null and defaults to 0 only if a setter writes 0.
     */
    private long tokenID;
    private String tokenOwnerAddress;
    private String tokenOwnerPublicKey;
    /**
     * The event id, author key and signature sit side by side as plain strings, and no check ties
     * one to another.
     */
    private String nostrId;
    private String nostrEventPublicKey;
    private String nostrEventSignature;
    private long nostrCreatedAt;
    private String nostrContent;
    /**
     * The full event text is kept next to the split-out fields, but they are not kept in step.
     * Calling setNostrContent, for example, leaves this JSON unchanged.
     */
    private String nostrEventJson;
    /**
     * Each of these holds what may be several ids or keys in one String, so any separator or
     * encoding is up to whoever writes it.
     */
    private String nostrEventIds;
    private String nostrPublicKeyMentions;
    /**
     * The six flags are primitive booleans, so each one is only true or false and never unknown.
     */
    private boolean isPosted;
    private boolean hasNotified;
    private boolean hasRead;
    private boolean isPublicKeyBlocked;
    private boolean isTextEventIgnored;
    private boolean isTextEventReported;

    /**
     * Nine of the nineteen parameters are Strings that sit next to each other. Swapping two of
     * them still compiles, so check argument order against the field order above.
     */
    public NostrCollectibleDiscussion(int id, String contractAddress, long tokenID, String tokenOwnerAddress, String tokenOwnerPublicKey, String nostrId, String nostrEventPublicKey, String nostrEventSignature, long nostrCreatedAt, String nostrContent, String nostrEventJson, String nostrEventIds, String nostrPublicKeyMentions, boolean isPosted, boolean hasNotified, boolean hasRead, boolean isPublicKeyBlocked, boolean isTextEventIgnored, boolean isTextEventReported) {
        this.id = id;
        this.contractAddress = contractAddress;
        this.tokenID = tokenID;
        this.tokenOwnerAddress = tokenOwnerAddress;
        this.tokenOwnerPublicKey = tokenOwnerPublicKey;
        this.nostrId = nostrId;
        this.nostrEventPublicKey = nostrEventPublicKey;
        this.nostrEventSignature = nostrEventSignature;
        this.nostrCreatedAt = nostrCreatedAt;
        this.nostrContent = nostrContent;
        this.nostrEventJson = nostrEventJson;
        this.nostrEventIds = nostrEventIds;
        this.nostrPublicKeyMentions = nostrPublicKeyMentions;
        this.isPosted = isPosted;
        this.hasNotified = hasNotified;
        this.hasRead = hasRead;
        this.isPublicKeyBlocked = isPublicKeyBlocked;
        this.isTextEventIgnored = isTextEventIgnored;
        this.isTextEventReported = isTextEventReported;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public long getTokenID() {
        return tokenID;
    }

    public void setTokenID(long tokenID) {
        this.tokenID = tokenID;
    }

    public String getTokenOwnerAddress() {
        return tokenOwnerAddress;
    }

    public void setTokenOwnerAddress(String tokenOwnerAddress) {
        this.tokenOwnerAddress = tokenOwnerAddress;
    }

    public String getTokenOwnerPublicKey() {
        return tokenOwnerPublicKey;
    }

    public void setTokenOwnerPublicKey(String tokenOwnerPublicKey) {
        this.tokenOwnerPublicKey = tokenOwnerPublicKey;
    }

    public String getNostrId() {
        return nostrId;
    }

    public void setNostrId(String nostrId) {
        this.nostrId = nostrId;
    }

    public String getNostrEventPublicKey() {
        return nostrEventPublicKey;
    }

    public void setNostrEventPublicKey(String nostrEventPublicKey) {
        this.nostrEventPublicKey = nostrEventPublicKey;
    }

    public String getNostrEventSignature() {
        return nostrEventSignature;
    }

    public void setNostrEventSignature(String nostrEventSignature) {
        this.nostrEventSignature = nostrEventSignature;
    }

    public long getNostrCreatedAt() {
        return nostrCreatedAt;
    }

    public void setNostrCreatedAt(long nostrCreatedAt) {
        this.nostrCreatedAt = nostrCreatedAt;
    }

    public String getNostrContent() {
        return nostrContent;
    }

    public void setNostrContent(String nostrContent) {
        this.nostrContent = nostrContent;
    }

    public String getNostrEventJson() {
        return nostrEventJson;
    }

    public void setNostrEventJson(String nostrEventJson) {
        this.nostrEventJson = nostrEventJson;
    }

    public String getNostrEventIds() {
        return nostrEventIds;
    }

    public void setNostrEventIds(String nostrEventIds) {
        this.nostrEventIds = nostrEventIds;
    }

    public String getNostrPublicKeyMentions() {
        return nostrPublicKeyMentions;
    }

    public void setNostrPublicKeyMentions(String nostrPublicKeyMentions) {
        this.nostrPublicKeyMentions = nostrPublicKeyMentions;
    }

    /**
     * The accessor drops the field's "is" prefix, so bean-style tools see a property named posted,
     * and the same pattern holds for the other is-fields.
     */
    public boolean isPosted() {
        return isPosted;
    }

    public void setPosted(boolean posted) {
        isPosted = posted;
    }

    /**
     * Getters on has-fields add an "is" prefix, giving a bean property named hasNotified.
     */
    public boolean isHasNotified() {
        return hasNotified;
    }

    public void setHasNotified(boolean hasNotified) {
        this.hasNotified = hasNotified;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isPublicKeyBlocked() {
        return isPublicKeyBlocked;
    }

    public void setPublicKeyBlocked(boolean publicKeyBlocked) {
        isPublicKeyBlocked = publicKeyBlocked;
    }

    public boolean isTextEventIgnored() {
        return isTextEventIgnored;
    }

    public void setTextEventIgnored(boolean textEventIgnored) {
        isTextEventIgnored = textEventIgnored;
    }

    public boolean isTextEventReported() {
        return isTextEventReported;
    }

    public void setTextEventReported(boolean textEventReported) {
        isTextEventReported = textEventReported;
    }

}
