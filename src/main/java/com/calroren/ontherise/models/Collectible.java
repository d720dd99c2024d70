/*
 * Carries one collectible record as a mutable bean and lets Android move it between components
 * through a Parcel. Its 35 fields cover descriptive text, athlete and team, local photo and
 * autograph paths, a place name with coordinates, three long timestamps, content hashes with
 * alternate storage URLs for the photo and the JSON, discussion URLs, media fields, an int status,
 * an owner address, contract address and version, a long token id and an off-topic flag. Instances
 * are either built empty and filled through setters, or filled at once by the positional
 * constructor. writeToParcel fixes a field sequence that the Parcel constructor, reached through
 * CREATOR, reads back in that same sequence, so the two must always change together.
 */
package com.calroren.ontherise.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Collectible implements Parcelable {

    /**
     * Plain int key that the class never generates or checks, so an instance from the no-arg
     * constructor has id 0 until setId is called.
     */
    private int id;

    private String collectibleTitle;

    private String collectibleDescription;

    private String teamName;

    private String sportType;

    /**
     * The address and its type are separate strings set independently; nothing here checks that
     * they match each other.
     */
    private String athleteName;

    private String athleteDonationAddress;

    private String athleteDonationAddressType;

    /**
     * File paths are plain strings; the class never opens or checks the files they name.
     */
    private String photoFilePath;

    private String autographFilePath;

    private String location;

    /**
     * Coordinates are kept apart from the location string; nothing here keeps the two consistent,
     * and both stay 0.0 when never set.
     */
    private double latitude;

    private double longitude;

    /**
     * The three timestamps are independent longs with no ordering enforced between them; each
     * defaults to 0.
     */
    private long locationTime;

    private long submitTime;

    private long mintTime;

    /**
     * The photo and the JSON each have one hash plus two alternate URLs, all plain strings that
     * may be null.
     */
    private String photoIpfsHash;

    private String photoStorageAlt1Url;

    private String photoStorageAlt2Url;

    private String jsonIpfsHash;

    private String jsonStorageAlt1Url;

    private String jsonStorageAlt2Url;

    /**
     * The discussion link follows the same pattern of one main value and two alternates.
     */
    private String discussionUrl;

    private String discussionUrlAlt1;

    private String discussionUrlAlt2;

    /**
     * These four fields keep underscores in their names, and so do their accessors, for example
     * getBackground_color and setYoutube_url.
     */
    private String background_color;

    private String animation_url;

    private String youtube_url;

    private String video_url;

    /**
     * Status is a bare int; the class defines no constants for it and accepts any value.
     */
    private int collectibleStatus;

    private String userEthereumAddress;

    private String contractAddress;

    private int contractVersionNumber;

    /**
     * Together with contractAddress this is the pair that CollectibleKeys carries and that
     * CollectibleDao.getCollectibleByTokenIdAndContractAddress takes.
     */
    private long tokenId;

    private boolean offTopic;

    /**
     * Leaves every field at its Java default: null strings, 0 or 0.0 numbers and false for
     * offTopic; callers then fill fields with setters.
     */
    public Collectible() {
    }

    /**
     * Assigns all 35 arguments straight to fields in declaration order, without null or range
     * checks. Many neighbouring parameters are Strings, so swapping two, say teamName and
     * sportType, still compiles and silently stores each value in the other field; callers must
     * match the order exactly.
     */
    public Collectible(int id, String collectibleTitle, String collectibleDescription,
                       String teamName, String sportType, String athleteName,
                       String athleteDonationAddress, String athleteDonationAddressType,
                       String photoFilePath, String autographFilePath, String location, double latitude,
                       double longitude, long locationTime, long submitTime, long mintTime, String photoIpfsHash,
                       String photoStorageAlt1Url, String photoStorageAlt2Url, String jsonIpfsHash,
                       String jsonStorageAlt1Url, String jsonStorageAlt2Url, String discussionUrl,
                       String discussionUrlAlt1, String discussionUrlAlt2, String background_color,
                       String animation_url, String youtube_url, String video_url, int collectibleStatus,
                       String userEthereumAddress, String contractAddress, int contractVersionNumber,
                       long tokenId, boolean offTopic) {
        this.id = id;
        this.collectibleTitle = collectibleTitle;
        this.collectibleDescription = collectibleDescription;
        this.teamName = teamName;
        this.sportType = sportType;
        this.athleteName = athleteName;
        this.athleteDonationAddress = athleteDonationAddress;
        this.athleteDonationAddressType = athleteDonationAddressType;
        this.photoFilePath = photoFilePath;
        this.autographFilePath = autographFilePath;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationTime = locationTime;
        this.submitTime = submitTime;
        this.mintTime = mintTime;
        this.photoIpfsHash = photoIpfsHash;
        this.photoStorageAlt1Url = photoStorageAlt1Url;
        this.photoStorageAlt2Url = photoStorageAlt2Url;
        this.jsonIpfsHash = jsonIpfsHash;
        this.jsonStorageAlt1Url = jsonStorageAlt1Url;
        this.jsonStorageAlt2Url = jsonStorageAlt2Url;
        this.discussionUrl = discussionUrl;
        this.discussionUrlAlt1 = discussionUrlAlt1;
        this.discussionUrlAlt2 = discussionUrlAlt2;
        this.background_color = background_color;
        this.animation_url = animation_url;
        this.youtube_url = youtube_url;
        this.video_url = video_url;
        this.collectibleStatus = collectibleStatus;
        this.userEthereumAddress = userEthereumAddress;
        this.contractAddress = contractAddress;
        this.contractVersionNumber = contractVersionNumber;
        this.tokenId = tokenId;
        this.offTopic = offTopic;
    }

    /************************************************************************************** Implementation code for the  Parcelable interface */
    protected Collectible(Parcel in) {
        // Rebuilds an instance by reading values in the order writeToParcel wrote them. A Parcel
        // carries no field names, so each read must match the write at the same position in both
        // type and sequence; if a new field were written after latitude but not read there,
        // longitude and every later value would come back shifted. Strings written as null come
        // back as null.
        id = in.readInt();
        collectibleTitle = in.readString();
        collectibleDescription = in.readString();
        teamName = in.readString();
        sportType = in.readString();
        athleteName = in.readString();
        athleteDonationAddress = in.readString();
        athleteDonationAddressType = in.readString();
        photoFilePath = in.readString();
        autographFilePath = in.readString();
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationTime = in.readLong();
        submitTime = in.readLong();
        mintTime = in.readLong();
        photoIpfsHash = in.readString();
        photoStorageAlt1Url = in.readString();
        photoStorageAlt2Url = in.readString();
        jsonIpfsHash = in.readString();
        jsonStorageAlt1Url = in.readString();
        jsonStorageAlt2Url = in.readString();
        discussionUrl = in.readString();
        discussionUrlAlt1 = in.readString();
        discussionUrlAlt2 = in.readString();
        background_color = in.readString();
        animation_url = in.readString();
        youtube_url = in.readString();
        video_url = in.readString();
        collectibleStatus = in.readInt();
        userEthereumAddress = in.readString();
        contractAddress = in.readString();
        contractVersionNumber = in.readInt();
        tokenId = in.readLong();
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
        offTopic = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * Collectible, including when one is nested inside FlagContent, so renaming or removing it
     * breaks unparcelling.
     */
    public static final Creator<Collectible> CREATOR = new Creator<Collectible>() {
        @Override
        public Collectible createFromParcel(Parcel in) {
            // Delegates to the protected constructor so the read sequence lives in one place.
            return new Collectible(in);
        }

        @Override
        public Collectible[] newArray(int size) {
            // Only allocates the array; each slot starts as null until the caller fills it.
            return new Collectible[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors among the parcelled contents; every field here is a
        // primitive or a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes all 35 fields in declaration order, which defines the parcel layout the Parcel
        // constructor expects. The flags argument goes unused because no nested Parcelable is
        // written.
        parcel.writeInt(id);
        parcel.writeString(collectibleTitle);
        parcel.writeString(collectibleDescription);
        parcel.writeString(teamName);
        parcel.writeString(sportType);
        parcel.writeString(athleteName);
        parcel.writeString(athleteDonationAddress);
        parcel.writeString(athleteDonationAddressType);
        parcel.writeString(photoFilePath);
        parcel.writeString(autographFilePath);
        parcel.writeString(location);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeLong(locationTime);
        parcel.writeLong(submitTime);
        parcel.writeLong(mintTime);
        parcel.writeString(photoIpfsHash);
        parcel.writeString(photoStorageAlt1Url);
        parcel.writeString(photoStorageAlt2Url);
        parcel.writeString(jsonIpfsHash);
        parcel.writeString(jsonStorageAlt1Url);
        parcel.writeString(jsonStorageAlt2Url);
        parcel.writeString(discussionUrl);
        parcel.writeString(discussionUrlAlt1);
        parcel.writeString(discussionUrlAlt2);
        parcel.writeString(background_color);
        parcel.writeString(animation_url);
        parcel.writeString(youtube_url);
        parcel.writeString(video_url);
        parcel.writeInt(collectibleStatus);
        parcel.writeString(userEthereumAddress);
        parcel.writeString(contractAddress);
        parcel.writeInt(contractVersionNumber);
        parcel.writeLong(tokenId);
        // Stored as one byte, 1 for true and 0 for false, to match the readByte comparison in the
        // Parcel constructor.
        parcel.writeByte((byte) (offTopic ? 1 : 0));
    }
    /**************************************************************************************End of code for the  Parcelable interface */

    /**************************************************************************************Getters and setters */
    public int getId() {
        return id;
    }

    /**
     * No check for duplicates or negative values; the id is stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCollectibleTitle() {
        return collectibleTitle;
    }

    public void setCollectibleTitle(String collectibleTitle) {
        this.collectibleTitle = collectibleTitle;
    }

    public String getCollectibleDescription() {
        return collectibleDescription;
    }

    public void setCollectibleDescription(String collectibleDescription) {
        this.collectibleDescription = collectibleDescription;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getAthleteName() {
        return athleteName;
    }

    public void setAthleteName(String athleteName) {
        this.athleteName = athleteName;
    }

    public String getAthleteDonationAddress() {
        return athleteDonationAddress;
    }

    public void setAthleteDonationAddress(String athleteDonationAddress) {
        this.athleteDonationAddress = athleteDonationAddress;
    }

    public String getAthleteDonationAddressType() {
        return athleteDonationAddressType;
    }

    public void setAthleteDonationAddressType(String athleteDonationAddressType) {
        this.athleteDonationAddressType = athleteDonationAddressType;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    public void setPhotoFilePath(String photoFilePath) {
        this.photoFilePath = photoFilePath;
    }

    public String getAutographFilePath() {
        return autographFilePath;
    }

    public void setAutographFilePath(String autographFilePath) {
        this.autographFilePath = autographFilePath;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Stores the value as given; no range is enforced here.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public long getMintTime() {
        return mintTime;
    }

    public void setMintTime(long mintTime) {
        this.mintTime = mintTime;
    }

    public String getPhotoIpfsHash() {
        return photoIpfsHash;
    }

    public void setPhotoIpfsHash(String photoIpfsHash) {
        this.photoIpfsHash = photoIpfsHash;
    }

    public String getPhotoStorageAlt1Url() {
        return photoStorageAlt1Url;
    }

    public void setPhotoStorageAlt1Url(String photoStorageAlt1Url) {
        this.photoStorageAlt1Url = photoStorageAlt1Url;
    }

    public String getPhotoStorageAlt2Url() {
        return photoStorageAlt2Url;
    }

    public void setPhotoStorageAlt2Url(String photoStorageAlt2Url) {
        this.photoStorageAlt2Url = photoStorageAlt2Url;
    }

    public String getJsonIpfsHash() {
        return jsonIpfsHash;
    }

    public void setJsonIpfsHash(String jsonIpfsHash) {
        this.jsonIpfsHash = jsonIpfsHash;
    }

    public String getJsonStorageAlt1Url() {
        return jsonStorageAlt1Url;
    }

    public void setJsonStorageAlt1Url(String jsonStorageAlt1Url) {
        this.jsonStorageAlt1Url = jsonStorageAlt1Url;
    }

    public String getJsonStorageAlt2Url() {
        return jsonStorageAlt2Url;
    }

    public void setJsonStorageAlt2Url(String jsonStorageAlt2Url) {
        this.jsonStorageAlt2Url = jsonStorageAlt2Url;
    }

    public String getDiscussionUrl() {
        return discussionUrl;
    }

    public void setDiscussionUrl(String discussionUrl) {
        this.discussionUrl = discussionUrl;
    }

    public String getDiscussionUrlAlt1() {
        return discussionUrlAlt1;
    }

    public void setDiscussionUrlAlt1(String discussionUrlAlt1) {
        this.discussionUrlAlt1 = discussionUrlAlt1;
    }

    public String getDiscussionUrlAlt2() {
        return discussionUrlAlt2;
    }

    public void setDiscussionUrlAlt2(String discussionUrlAlt2) {
        this.discussionUrlAlt2 = discussionUrlAlt2;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getAnimation_url() {
        return animation_url;
    }

    public void setAnimation_url(String animation_url) {
        this.animation_url = animation_url;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getCollectibleStatus() {
        return collectibleStatus;
    }

    /**
     * Stores any int, and the getter returns it unchanged, so the meaning of each value is left to
     * callers.
     */
    public void setCollectibleStatus(int collectibleStatus) {
        this.collectibleStatus = collectibleStatus;
    }

    public String getUserEthereumAddress() {
        return userEthereumAddress;
    }

    /**
     * CollectibleDao's by-address queries take a parameter of the same name, userEthereumAddress.
     */
    public void setUserEthereumAddress(String userEthereumAddress) {
        this.userEthereumAddress = userEthereumAddress;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public int getContractVersionNumber() {
        return contractVersionNumber;
    }

    public void setContractVersionNumber(int contractVersionNumber) {
        this.contractVersionNumber = contractVersionNumber;
    }

    public long getTokenId() {
        return tokenId;
    }

    /**
     * tokenId is a long here, in CollectibleKeys and in the DAO lookups, so no narrowing happens
     * when it passes between them.
     */
    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public boolean isOffTopic() {
        return offTopic;
    }

    /**
     * Reaches the parcel only through the single byte written at the end of writeToParcel.
     */
    public void setOffTopic(boolean offTopic) {
        this.offTopic = offTopic;
    }
    /**************************************************************************************End of getters and setters */
}
