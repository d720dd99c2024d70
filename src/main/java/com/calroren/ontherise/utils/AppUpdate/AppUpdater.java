/*
 * Checks for and downloads app updates through one shared instance that owns a Retrofit client
 * built on the update base URL. isAppUpdateAvailable compares the installed version code with the
 * one in the server's version JSON and caches the parsed result in deployedAppVersionInfo.
 * downloadDeployedApp then streams a file from a caller-supplied URL into a caller-supplied
 * stream. Every network method blocks the calling thread, so callers must run them off the main
 * thread.
 */
package com.calroren.ontherise.utils.AppUpdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUpdater {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private AppUpdateApi appUpdateApi;
    /**
     * Last parsed server version info; it is overwritten on each check and becomes null when a
     * check through isAppUpdateAvailable fails.
     */
    private AppVersionInfo deployedAppVersionInfo;
    private static final String BASE_URL = "https://updates.example/";
    private static AppUpdater sInstance;

    /**
     * Keeping only the application context stops this long-lived singleton from holding on to an
     * Activity that passed itself in.
     */
    private AppUpdater(Context context) {
        // Application context
        this.context = context.getApplicationContext();

        // The Gson converter builds AppVersionInfo from the JSON body by matching keys to its
        // field names.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        appUpdateApi = retrofit.create(AppUpdateApi.class);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument and return the existing one.
     */
    public static synchronized AppUpdater getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new AppUpdater(context);
        }

        return sInstance;
    }

    /**
     * Reads the installed version code from the package manager; -1 means the lookup failed, and
     * isAppUpdateAvailable then reports no update.
     */
    public int getCurrAppVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getAppVersionCode", "Error getting app version code", e);
            return -1;
        }
    }

    public AppVersionInfo getDeployedAppVersionInfo(){
        // Make a blocking call to the server
        try {
            Call<AppVersionInfo> call = appUpdateApi.getAppVersionInfo();
            // execute() runs the request on the calling thread; on the main thread Android throws,
            // and the catch below turns that into a null result.
            Response<AppVersionInfo> response = call.execute();
            if (response.isSuccessful()) {
                // Successful response from the server
                deployedAppVersionInfo = response.body();
                return deployedAppVersionInfo;
            }
        } catch (Exception e) {
            Log.e(TAG, "getDeployedAppVersionInfo exception: " + e.getMessage());
        }
        // Reached on a non-2xx status or on any exception, so null means the version info is
        // unavailable.
        return null;
    }

    public boolean isAppUpdateAvailable() {
        int currAppCode = getCurrAppVersionCode();
        deployedAppVersionInfo = getDeployedAppVersionInfo();

        if (deployedAppVersionInfo != null) {
            try {
                int deployedAppVersion = deployedAppVersionInfo.getAppVersionCode();
                // Example: installed 5 and deployed 7 gives true; installed 7 and deployed 7, or
                // an unknown installed code of -1, gives false.
                return currAppCode != -1 && currAppCode < deployedAppVersion;
            } catch (Exception e) {
                Log.e(TAG, "isAppUpdateAvailable error: " + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Returns true only after the whole body has been copied; the caller's stream is closed here
     * on success and on a read or write error, so the caller must not reuse it.
     */
    public boolean downloadDeployedApp(String appDownloadUrl, OutputStream outputStream) {
        try {
            // An absolute URL passed through @Url replaces the base URL, and @Streaming leaves the
            // body unbuffered so large files are read as they arrive.
            Call<ResponseBody> call = appUpdateApi.downloadDeployedApp(appDownloadUrl);
            Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {
                // File download successful
                try {
                    ResponseBody responseBody = response.body();

                    InputStream inputStream = responseBody.byteStream();

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // Copies at most 4096 bytes per read until read returns -1; a 10,000-byte file
                    // needs at least three reads (4096 + 4096 + 1808).
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "downloadDeployedApp error: " + e.getMessage());
                    response.body().close();
                    outputStream.close();
                    return false;
                }
            } else {
                // Handle unsuccessful response
                Log.e(TAG, "downloadDeployedApp not successful, http code: " + response.code());
                return false;
            }
        } catch (Exception e) {
            // Handle network or other errors
            Log.e(TAG, "retrieveDeployedApp error downloading or saving file: " + e.getMessage());
            // Catches failures of the request itself and non-IO errors such as a null body, so the
            // method reports false.
            return false;
        }

        return true;
    }

}
