package com.calroren.ontherise.models;

import androidx.annotation.DrawableRes;

/**
 * A partner advertisement on the main screen: the image URL wins over the bundled image resource
 * when it is not empty.
 */
public class Advertisement {

    private final String title;
    private final String copy;
    private final String referralUrl;
    private final String imageUrl;
    @DrawableRes
    private final int imageResource;

    public Advertisement(String title, String copy, String referralUrl, String imageUrl, @DrawableRes int imageResource) {
        this.title = title;
        this.copy = copy;
        this.referralUrl = referralUrl;
        this.imageUrl = imageUrl;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public String getCopy() {
        return copy;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @DrawableRes
    public int getImageResource() {
        return imageResource;
    }
}
