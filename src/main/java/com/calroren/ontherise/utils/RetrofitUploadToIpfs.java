/*
 * Declares the Retrofit calls that pin a multipart file or a JSON body to IPFS, and the calls that
 * fetch token metadata as OpenSeaMetadata from a full URL, with or without the bearer header.
 */
package com.calroren.ontherise.utils;

import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.models.PinataIpfsUploadResponse;
import com.calroren.ontherise.models.PinataJsonToIpfs;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Pinata's pinning API (base https://api.pinata.cloud/) and token metadata downloads by full URL.
 */
public interface RetrofitUploadToIpfs {
    /**
     * This string is an annotation value, so Constants.PINATA_JWT has to be a compile-time
     * constant.
     */
    String PINATA_AUTHORIZATION = "Authorization: Bearer " + Constants.PINATA_JWT;

    @Multipart
    @Headers(PINATA_AUTHORIZATION)
    @POST("pinning/pinFileToIPFS")
    Call<PinataIpfsUploadResponse> uploadFileToPinata(@Part MultipartBody.Part file);

    @Headers(PINATA_AUTHORIZATION)
    @POST("pinning/pinJSONToIPFS")
    Call<PinataIpfsUploadResponse> uploadJsonToPinata(@Body PinataJsonToIpfs pinataJsonToIpfs);

    @GET
    Call<OpenSeaMetadata> getTokenMetadataNftStorage(@Url String tokenUri);

    @Headers(PINATA_AUTHORIZATION)
    @GET
    Call<OpenSeaMetadata> getTokenMetadataPinataWithAuth(@Url String tokenUri);
}
