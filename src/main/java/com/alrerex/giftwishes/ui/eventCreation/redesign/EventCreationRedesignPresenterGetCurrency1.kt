/*
 * Stores the rates map from a currency-rates response in the shared EventCreationDataHolder,
 * replacing the previous map rather than merging into it.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.data.network.response.CurrencyRatesResponse

import io.reactivex.functions.Consumer

object EventCreationRedesignPresenterGetCurrency1 : Consumer<CurrencyRatesResponse> {

    @Throws(Exception::class)
    override fun accept(response: CurrencyRatesResponse) {
        EventCreationDataHolder.currenciesMap = response.rates
    }
}
