/*
 * Fetches currency rates as soon as the presenter is constructed and stores them in the shared
 * EventCreationDataHolder map. It then converts a price into USD by dividing by the matching rate,
 * and hands the result to both the holder and the view.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.data.model.currency.CurrencyModel
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject
import kotlin.math.truncate

class EventCreationStep2Presenter @Inject constructor(
    private val currencyModel: CurrencyModel
) : BasePresenter<EventCreationStep2Contract.View>() {

    init {
        getCurrency()
    }

    private fun getCurrency() {
        currencyModel.getAllCurrencies()
            .subscribe(
                {
                    EventCreationDataHolder.currenciesMap = it.rates
                }, {
                    it.printStackTrace()
                }).addTo(destroyDisposable)
    }

    fun convertToUsd(currency: String, price: Double) {
        // If the code is unknown it falls back to the USD rate, and if the map is still empty it
        // divides by 1.0, so a call made before the rates arrive still produces a value. For
        // example, 250.0 at a rate of 2.0 gives 125.0, and 10.7 at 1.0 gives 10.0.
        val currencyRate = EventCreationDataHolder.currenciesMap[currency]
            ?: EventCreationDataHolder.currenciesMap["USD"]
            ?: 1.0
        // Keeps only the integer part of the converted price
        EventCreationDataHolder.newPriceInUSD = truncate(price / currencyRate)
        view?.convertedToUsd(EventCreationDataHolder.newPriceInUSD)
    }
}
