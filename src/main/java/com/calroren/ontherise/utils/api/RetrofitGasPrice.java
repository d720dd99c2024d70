/*
 * Retrofit call that fetches a GasStationGasPrice from a full address supplied at call time.
 */
package com.calroren.ontherise.utils.api;

import com.calroren.ontherise.models.GasStationGasPrice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitGasPrice {
    @GET("")
    Call<GasStationGasPrice> getGasPrice(@Url String url);
}
