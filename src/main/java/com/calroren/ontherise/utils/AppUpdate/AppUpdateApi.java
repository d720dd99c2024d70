/*
 * Retrofit endpoints that fetch the deployed version JSON and stream an update file from an
 * absolute URL.
 */
package com.calroren.ontherise.utils.AppUpdate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppUpdateApi {
    @GET("download/deployedVersion.json")
    Call<AppVersionInfo> getAppVersionInfo();

    @Streaming
    @GET
    Call<ResponseBody> downloadDeployedApp(@Url String appDownloadUrl);

}
