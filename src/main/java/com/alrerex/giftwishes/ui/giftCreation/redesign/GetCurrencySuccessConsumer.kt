/*
 * Saves the rates map from a currency-rates response into GiftCreationDataHolder, replacing any
 * earlier map.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import com.alrerex.giftwishes.data.network.response.CurrencyRatesResponse
import io.reactivex.functions.Consumer

internal object GetCurrencySuccessConsumer : Consumer<CurrencyRatesResponse> {

    override fun accept(response: CurrencyRatesResponse) {
        GiftCreationDataHolder.currenciesMap = response.rates
    }
}
