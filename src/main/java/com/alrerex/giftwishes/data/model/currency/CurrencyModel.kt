/*
 * Exposes the currency rate lookup from CurrencyService and passes the response through the
 * inherited checkApiErrorSingle and then applySchedulers.
 */
package com.alrerex.giftwishes.data.model.currency

import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.response.CurrencyRatesResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.Single
import javax.inject.Inject

class CurrencyModel @Inject constructor(
    private val service: CurrencyService
): BaseModel() {

    /**
     * Gets all currencies rates
     */
    fun getAllCurrencies(): Single<CurrencyRatesResponse> {
        // Unlike the comment and donation models, the whole CurrencyRatesResponse is returned
        // without being unwrapped.
        return service.getAllCurrencies()
            .checkApiErrorSingle()
            .applySchedulers()
    }
}
