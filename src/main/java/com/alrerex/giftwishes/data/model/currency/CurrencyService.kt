/*
 * Declares the single parameterless Retrofit GET that fetches all currency rates.
 */
package com.alrerex.giftwishes.data.model.currency

import com.alrerex.giftwishes.data.network.response.CurrencyRatesResponse
import io.reactivex.Single
import retrofit2.http.GET

interface CurrencyService {

    @GET("/api/v1/statistics/currency")
    fun getAllCurrencies(): Single<CurrencyRatesResponse>
}
