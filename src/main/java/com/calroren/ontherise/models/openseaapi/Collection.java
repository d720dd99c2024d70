/*
 * Mirrors the OpenSea collection object described in the block comment below, one field per key,
 * with nested DisplayData and Fees objects for the two sub-objects. Every field is set through one
 * positional constructor and can then be read or replaced through its getter and setter. No value
 * is parsed, checked or derived, so dates, fee points and URLs stay exactly as they arrived.
 */
package com.calroren.ontherise.models.openseaapi;

public class Collection {

    /*
     "collection": {
                "banner_image_url": string,
                "chat_url": string,
                "created_date": string,
                "default_to_fiat": boolean,
                "description": string,
                "dev_buyer_fee_basis_points": string,
                "dev_seller_fee_basis_points": string,
                "discord_url": string,
                "display_data": {
                    "card_display_style": string,
                    "images": [
                        string
                    ]
                },
                "external_url": string,
                "featured": boolean,
                "featured_image_url": string,
                "hidden": boolean,
                "safelist_request_status": string,
                "image_url": string,
                "is_subject_to_whitelist": boolean,
                "large_image_url": string,
                "medium_username": string,
                "name": string,
                "only_proxied_transfers": boolean,
                "opensea_buyer_fee_basis_points": string,
                "opensea_seller_fee_basis_points": string,
                "payout_address": string,
                "require_email": boolean,
                "short_description": string,
                "slug": string,
                "telegram_url": string,
                "twitter_username": string,
                "instagram_username": string,
                "wiki_url": string,
                "is_nsfw": boolean,
                "fees": {
                    "seller_fees": {},
                    "opensea_fees": { }
                },
                "is_rarity_enabled": boolean
            }
     */

    private String banner_image_url;
    /**
     * Each field name matches its key in the shape above exactly, including underscores. If the
     * shape changes, rename the field and its accessors together so they stay matched.
     */
    private String chat_url;
    /**
     * The date stays a String; any comparison or sorting needs it parsed first.
     */
    private String created_date;
    /**
     * A primitive boolean has no null state, so an absent value can only appear as false. The same
     * applies to the other boolean fields.
     */
    private boolean default_to_fiat;
    private String description;
    /**
     * The shape lists the fee basis points as strings, so they are kept that way and must be
     * parsed before any arithmetic. For example, "250" parses to 250 basis points, which is 2.5
     * percent.
     */
    private String dev_buyer_fee_basis_points;
    private String dev_seller_fee_basis_points;
    private String discord_url;
    /**
     * Holds a nested object that may be null, so check it before calling getImages on it.
     */
    private DisplayData display_data;
    private String external_url;
    private boolean featured;
    private String featured_image_url;
    private boolean hidden;
    /**
     * The status is a free String here, and no set of allowed values is enforced.
     */
    private String safelist_request_status;
    private String image_url;
    /**
     * The field keeps the is_ prefix from its key, so the bean getter ends up named
     * isIs_subject_to_whitelist.
     */
    private boolean is_subject_to_whitelist;
    private String large_image_url;
    private String medium_username;
    private String name;
    private boolean only_proxied_transfers;
    /**
     * These are the platform-side counterparts of the dev fee strings above, and are likewise
     * unparsed Strings.
     */
    private String opensea_buyer_fee_basis_points;
    private String opensea_seller_fee_basis_points;
    /**
     * The payout address is stored as text, and its format is not checked.
     */
    private String payout_address;
    private boolean require_email;
    private String short_description;
    /**
     * The slug is a plain String with no checks on its characters or uniqueness.
     */
    private String slug;
    private String telegram_url;
    private String twitter_username;
    private String instagram_username;
    private String wiki_url;
    /**
     * Like is_subject_to_whitelist, this yields a getter named isIs_nsfw.
     */
    private boolean is_nsfw;
    /**
     * Holds the nested fee maps; it may be null, and its maps may be null or empty.
     */
    private Fees fees;
    /**
     * This is the last key in the shape and the last constructor parameter.
     */
    private boolean is_rarity_enabled;

    /**
     * Thirty-three parameters are taken in the same order as the fields. Many neighbours share a
     * type, such as the runs of Strings, so a swapped pair still compiles and silently stores
     * values in the wrong fields.
     */
    public Collection(String banner_image_url, String chat_url, String created_date, boolean default_to_fiat, String description, String dev_buyer_fee_basis_points, String dev_seller_fee_basis_points, String discord_url, DisplayData display_data, String external_url, boolean featured, String featured_image_url, boolean hidden, String safelist_request_status, String image_url, boolean is_subject_to_whitelist, String large_image_url, String medium_username, String name, boolean only_proxied_transfers, String opensea_buyer_fee_basis_points, String opensea_seller_fee_basis_points, String payout_address, boolean require_email, String short_description, String slug, String telegram_url, String twitter_username, String instagram_username, String wiki_url, boolean is_nsfw, Fees fees, boolean is_rarity_enabled) {
        this.banner_image_url = banner_image_url;
        this.chat_url = chat_url;
        this.created_date = created_date;
        this.default_to_fiat = default_to_fiat;
        this.description = description;
        this.dev_buyer_fee_basis_points = dev_buyer_fee_basis_points;
        this.dev_seller_fee_basis_points = dev_seller_fee_basis_points;
        this.discord_url = discord_url;
        this.display_data = display_data;
        this.external_url = external_url;
        this.featured = featured;
        this.featured_image_url = featured_image_url;
        this.hidden = hidden;
        this.safelist_request_status = safelist_request_status;
        this.image_url = image_url;
        this.is_subject_to_whitelist = is_subject_to_whitelist;
        this.large_image_url = large_image_url;
        this.medium_username = medium_username;
        this.name = name;
        this.only_proxied_transfers = only_proxied_transfers;
        this.opensea_buyer_fee_basis_points = opensea_buyer_fee_basis_points;
        this.opensea_seller_fee_basis_points = opensea_seller_fee_basis_points;
        this.payout_address = payout_address;
        this.require_email = require_email;
        this.short_description = short_description;
        this.slug = slug;
        this.telegram_url = telegram_url;
        this.twitter_username = twitter_username;
        this.instagram_username = instagram_username;
        this.wiki_url = wiki_url;
        this.is_nsfw = is_nsfw;
        this.fees = fees;
        this.is_rarity_enabled = is_rarity_enabled;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url) {
        this.banner_image_url = banner_image_url;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * The getter is named is-plus-field because the field is boolean, so bean tools see a property
     * named default_to_fiat.
     */
    public boolean isDefault_to_fiat() {
        return default_to_fiat;
    }

    public void setDefault_to_fiat(boolean default_to_fiat) {
        this.default_to_fiat = default_to_fiat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDev_buyer_fee_basis_points() {
        return dev_buyer_fee_basis_points;
    }

    public void setDev_buyer_fee_basis_points(String dev_buyer_fee_basis_points) {
        this.dev_buyer_fee_basis_points = dev_buyer_fee_basis_points;
    }

    public String getDev_seller_fee_basis_points() {
        return dev_seller_fee_basis_points;
    }

    public void setDev_seller_fee_basis_points(String dev_seller_fee_basis_points) {
        this.dev_seller_fee_basis_points = dev_seller_fee_basis_points;
    }

    public String getDiscord_url() {
        return discord_url;
    }

    public void setDiscord_url(String discord_url) {
        this.discord_url = discord_url;
    }

    /**
     * The getter returns the stored reference itself, so changes to the returned object show
     * through this Collection.
     */
    public DisplayData getDisplay_data() {
        return display_data;
    }

    public void setDisplay_data(DisplayData display_data) {
        this.display_data = display_data;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getFeatured_image_url() {
        return featured_image_url;
    }

    public void setFeatured_image_url(String featured_image_url) {
        this.featured_image_url = featured_image_url;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getSafelist_request_status() {
        return safelist_request_status;
    }

    public void setSafelist_request_status(String safelist_request_status) {
        this.safelist_request_status = safelist_request_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * The getter name doubles the prefix because the field name already starts with is_.
     */
    public boolean isIs_subject_to_whitelist() {
        return is_subject_to_whitelist;
    }

    public void setIs_subject_to_whitelist(boolean is_subject_to_whitelist) {
        this.is_subject_to_whitelist = is_subject_to_whitelist;
    }

    public String getLarge_image_url() {
        return large_image_url;
    }

    public void setLarge_image_url(String large_image_url) {
        this.large_image_url = large_image_url;
    }

    public String getMedium_username() {
        return medium_username;
    }

    public void setMedium_username(String medium_username) {
        this.medium_username = medium_username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnly_proxied_transfers() {
        return only_proxied_transfers;
    }

    public void setOnly_proxied_transfers(boolean only_proxied_transfers) {
        this.only_proxied_transfers = only_proxied_transfers;
    }

    public String getOpensea_buyer_fee_basis_points() {
        return opensea_buyer_fee_basis_points;
    }

    public void setOpensea_buyer_fee_basis_points(String opensea_buyer_fee_basis_points) {
        this.opensea_buyer_fee_basis_points = opensea_buyer_fee_basis_points;
    }

    public String getOpensea_seller_fee_basis_points() {
        return opensea_seller_fee_basis_points;
    }

    public void setOpensea_seller_fee_basis_points(String opensea_seller_fee_basis_points) {
        this.opensea_seller_fee_basis_points = opensea_seller_fee_basis_points;
    }

    public String getPayout_address() {
        return payout_address;
    }

    public void setPayout_address(String payout_address) {
        this.payout_address = payout_address;
    }

    public boolean isRequire_email() {
        return require_email;
    }

    public void setRequire_email(boolean require_email) {
        this.require_email = require_email;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTelegram_url() {
        return telegram_url;
    }

    public void setTelegram_url(String telegram_url) {
        this.telegram_url = telegram_url;
    }

    public String getTwitter_username() {
        return twitter_username;
    }

    public void setTwitter_username(String twitter_username) {
        this.twitter_username = twitter_username;
    }

    public String getInstagram_username() {
        return instagram_username;
    }

    public void setInstagram_username(String instagram_username) {
        this.instagram_username = instagram_username;
    }

    public String getWiki_url() {
        return wiki_url;
    }

    public void setWiki_url(String wiki_url) {
        this.wiki_url = wiki_url;
    }

    public boolean isIs_nsfw() {
        return is_nsfw;
    }

    public void setIs_nsfw(boolean is_nsfw) {
        this.is_nsfw = is_nsfw;
    }

    /**
     * The getter returns the same Fees instance that is stored, not a copy.
     */
    public Fees getFees() {
        return fees;
    }

    public void setFees(Fees fees) {
        this.fees = fees;
    }

    /**
     * This follows the same doubled-prefix naming as the other is_ fields.
     */
    public boolean isIs_rarity_enabled() {
        return is_rarity_enabled;
    }

    public void setIs_rarity_enabled(boolean is_rarity_enabled) {
        this.is_rarity_enabled = is_rarity_enabled;
    }
}
