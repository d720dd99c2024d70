/*
 * Builds one Retrofit client for IPFS downloads, with a Gson converter, and hands it out through a
 * lazily created process-wide instance.
 */
package com.calroren.ontherise.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit clients.
 */
public class RetrofitClients {
    private static final Object LOCK = new Object();
    private static RetrofitClients sInstance;
    private final Retrofit retrofitNftStorageIPFSDownloadClient;

    private RetrofitClients() {
        // Requests pass full URLs (@Url); the base only completes relative ones.
        retrofitNftStorageIPFSDownloadClient = new Retrofit.Builder()
                .baseUrl("https://nftstorage.link/ipfs/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Both the null check and the creation run under LOCK, so callers racing on the first call
     * still share one instance; once set, sInstance is not replaced here.
     */
    public static RetrofitClients getInstance() {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new RetrofitClients();
            }
        }
        return sInstance;
    }

    public Retrofit getRetrofitNftStorageIPFSDownloadClient() {
        return retrofitNftStorageIPFSDownloadClient;
    }
}
