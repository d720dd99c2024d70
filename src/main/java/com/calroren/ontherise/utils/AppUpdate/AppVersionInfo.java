/*
 * Plain holder for the server's version record; Gson fills it from deployedVersion.json by field
 * name, and AppUpdater reads its version code.
 */
package com.calroren.ontherise.utils.AppUpdate;

public class AppVersionInfo {
    /**
     * Compared with the installed version code to decide whether an update exists.
     */
    private int appVersionCode;
    private String appDownloadUrl;
    private String appHash;
    private String releaseNotes;
    private String comments;


    /**
     * Gson can create instances without calling this constructor, so fields absent from the JSON
     * keep Java defaults such as 0 or null.
     */
    public AppVersionInfo(int appVersionCode, String appDownloadUrl, String appHash, String releaseNotes, String comments) {
        this.appVersionCode = appVersionCode;
        this.appDownloadUrl = appDownloadUrl;
        this.appHash = appHash;
        this.releaseNotes = releaseNotes;
        this.comments = comments;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppHash() {
        return appHash;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
