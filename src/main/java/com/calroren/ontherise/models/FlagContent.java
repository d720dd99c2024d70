/*
 * Holds one report that flags a collectible, a discussion entry or both, so it can be handed
 * between Android components in a Parcel. Two booleans mark which kind is flagged; the collectible
 * is held as a whole nested Collectible object, while the discussion entry is referred to only by
 * a nostr event id string. The reporter's public key, free-text comments and a long time complete
 * the record. writeToParcel and the Parcel constructor follow the same seven-step sequence, with
 * the nested Collectible handed to its own Parcelable code.
 */
package com.calroren.ontherise.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagContent implements Parcelable {
    private boolean flagCollectible;
    private boolean flagDiscussion;
    private Collectible collectible;
    private String discussionNostrEventId;
    private String flaggerPubKey;
    private String flagComments;
    private long flagTime;

    /**
     * The only public constructor takes all seven values; it checks nothing and accepts any
     * combination, such as both booleans false with a collectible set.
     */
    public FlagContent(boolean flagCollectible, boolean flagDiscussion, Collectible collectible, String discussionNostrEventId, String flaggerPubKey, String flagComments, long flagTime) {
        this.flagCollectible = flagCollectible;
        this.flagDiscussion = flagDiscussion;
        this.collectible = collectible;
        this.discussionNostrEventId = discussionNostrEventId;
        this.flaggerPubKey = flaggerPubKey;
        this.flagComments = flagComments;
        this.flagTime = flagTime;
    }

    /************************************************************************************** Implementation code for the  Parcelable interface */
    protected FlagContent(Parcel in) {
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        flagCollectible = in.readByte() != 0;
        flagDiscussion = in.readByte() != 0;
        // Collectible's class loader lets readParcelable find Collectible.CREATOR for the nested
        // object; a null collectible written by writeParcelable comes back as null.
        collectible = in.readParcelable(Collectible.class.getClassLoader());
        discussionNostrEventId = in.readString();
        flaggerPubKey = in.readString();
        flagComments = in.readString();
        flagTime = in.readLong();
    }

    public static final Creator<FlagContent> CREATOR = new Creator<FlagContent>() {
        @Override
        public FlagContent createFromParcel(Parcel in) {
            return new FlagContent(in);
        }

        @Override
        public FlagContent[] newArray(int size) {
            return new FlagContent[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since the nested Collectible holds no file descriptors either.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (flagCollectible ? 1 : 0));
        dest.writeByte((byte) (flagDiscussion ? 1 : 0));
        // Writes the collectible's class name and then its fields through
        // Collectible.writeToParcel, passing the flags on.
        dest.writeParcelable(collectible, flags);
        dest.writeString(discussionNostrEventId);
        dest.writeString(flaggerPubKey);
        dest.writeString(flagComments);
        // flagTime is written last, so the Parcel constructor must also read it last.
        dest.writeLong(flagTime);
    }
    /**************************************************************************************End of code for the  Parcelable interface */

    /**************************************************************************************Getters and setters */
    public boolean isFlagCollectible() {
        return flagCollectible;
    }

    public void setFlagCollectible(boolean flagCollectible) {
        this.flagCollectible = flagCollectible;
    }

    public boolean isFlagDiscussion() {
        return flagDiscussion;
    }

    public void setFlagDiscussion(boolean flagDiscussion) {
        this.flagDiscussion = flagDiscussion;
    }

    public Collectible getCollectible() {
        return collectible;
    }

    public void setCollectible(Collectible collectible) {
        this.collectible = collectible;
    }

    public String getDiscussionNostrEventId() {
        return discussionNostrEventId;
    }

    public void setDiscussionNostrEventId(String discussionNostrEventId) {
        this.discussionNostrEventId = discussionNostrEventId;
    }

    public String getFlaggerPubKey() {
        return flaggerPubKey;
    }

    public void setFlaggerPubKey(String flaggerPubKey) {
        this.flaggerPubKey = flaggerPubKey;
    }

    public String getFlagComments() {
        return flagComments;
    }

    public void setFlagComments(String flagComments) {
        this.flagComments = flagComments;
    }

    public long getFlagTime() {
        return flagTime;
    }

    public void setFlagTime(long flagTime) {
        this.flagTime = flagTime;
    }
    /**************************************************************************************End of getters and setters */
}
