/*
 * Declares a Retrofit GET for json/{ip}; without a leading slash it resolves against the base
 * URL's path.
 */
package com.alrerex.giftwishes.data.model.location

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface LocationService {

    @GET("json/{query}")
    fun getMyLocation(@Path("query") ip: String): Single<Respon>
}
