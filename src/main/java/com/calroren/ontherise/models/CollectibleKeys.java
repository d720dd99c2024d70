package com.calroren.ontherise.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the pair of contract address and token id, the same two values
 * getCollectibleByTokenIdAndContractAddress uses for lookup, so it can be passed through a Parcel.
 */
public class CollectibleKeys implements Parcelable {

    /**
     * These fields are package-private, so classes in this package can read and set them without
     * the accessors.
     */
    String contractAddress;
    long tokenId;

    public CollectibleKeys(String contractAddress, long tokenId) {
        this.contractAddress = contractAddress;
        this.tokenId = tokenId;
    }

    /******************************************************************************* Implementation code for the  Parcelable interface */
    //This reverses the serialization, and then tries to recreate all the objects created originally
    //by using the writeToParcel method.
    protected CollectibleKeys(Parcel in) {
        // The string comes first and the long second, matching writeToParcel. A null
        // contractAddress comes back as null.
        contractAddress = in.readString();
        tokenId = in.readLong();
    }

    //Creator needs to be defined in the class that is being serialized
    public static final Creator<CollectibleKeys> CREATOR = new Creator<CollectibleKeys>() {
        @Override
        public CollectibleKeys createFromParcel(Parcel in) {
            return new CollectibleKeys(in);
        }

        @Override
        public CollectibleKeys[] newArray(int size) {
            return new CollectibleKeys[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    //This is used for serialization.  Instead of being bogged down by Serializable, it just dumps all
    //the data into a parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeString(contractAddress);
        dest.writeLong(tokenId);
    }
    /**************************************************************************************End of code for the  Parcelable interface */

    /**************************************************************************************Getters and setters */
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
    /**************************************************************************************End of getters and setters */
}
