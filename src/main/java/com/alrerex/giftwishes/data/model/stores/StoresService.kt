/*
 * Retrofit endpoint that fetches stores, sending the country code as the country_code query
 * parameter.
 */
package com.alrerex.giftwishes.data.model.stores

import com.alrerex.giftwishes.data.network.response.ListStoresResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface StoresService {

    @GET("/api/v1/stores/")
    fun getStores(@Query("country_code") countryCode: String): Single<ListStoresResponse>
}
