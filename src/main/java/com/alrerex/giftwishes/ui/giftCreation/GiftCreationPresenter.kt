/*
 * Builds the multipart request for one new gift on an event and posts it, reporting progress and
 * the result to the view. On attach it loads the currency rates; convertToUsd turns a price into
 * whole units with them and keeps the result, and createGift sends that kept value. So
 * convertToUsd must run before createGift, or a price of 0.0 is sent. Each subscription is tied to
 * the view's destroy disposable.
 */
package com.alrerex.giftwishes.ui.giftCreation

import com.alrerex.giftwishes.data.model.currency.CurrencyModel
import com.alrerex.giftwishes.data.model.gift.GiftModel
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.field
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.gift

import io.reactivex.rxkotlin.addTo

import okhttp3.RequestBody

import javax.inject.Inject

/**
 * Adds one gift to an existing event with POST /gifts.
 */
class GiftCreationPresenter @Inject constructor(
    private val model: GiftModel,
    private val currencyModel: CurrencyModel
) : BasePresenter<GiftCreationContract.View>() {

    /**
     * Sent as the event_id field of the gift part.
     */
    var eventId: Int = 0
    var eventTitle: String = ""

    /** Rates per USD by currency code, from GET /statistics/currency. */
    var currenciesMap: HashMap<String, Double> = HashMap()

    private var newPriceInUSD: Double = 0.0

    override fun attachToView(view: GiftCreationContract.View) {
        super.attachToView(view)
        // Until this succeeds, the map is empty and convertToUsd divides by 1.0.
        currencyModel.getAllCurrencies()
            .subscribe({ currenciesMap = it.rates }, GiftCreationPresenterGetCurrency2)
            .addTo(view.destroyDisposable)
    }

    /**
     * Missing rates fall back to the USD rate, then 1.0; only the integer part is kept.
     */
    fun convertToUsd(currency: String, price: Double) {
        // A price in an unknown currency is treated as a USD price.
        val rate = currenciesMap[currency] ?: currenciesMap["USD"] ?: 1.0
        // The price is divided by the rate and rounded down: 150 at a rate of 3.0 gives 50.0, and
        // 99.9 at a rate of 1.0 gives 99.0.
        newPriceInUSD = Math.floor(price / rate)
        view?.convertedToUsd(newPriceInUSD)
    }

    fun createGift(name: String, link: String, photoPath: String, size: String, color: String,
                   extraDesc: String) {
        // With no view attached, nothing is sent.
        val view = view ?: return
        val params = HashMap<String, RequestBody>()
        params.field(EventRequestParts.GIFT, "event_id", eventId.toString())
        params.gift(EventRequestParts.GIFT, name, link, EventRequestParts.price(newPriceInUSD), size, color, extraDesc)
        // When no photo part is built from the path, an empty photo part is sent instead, so the
        // request always carries one.
        val photo = EventRequestParts.photo(EventRequestParts.GIFT, photoPath)
            ?: EventRequestParts.emptyPhoto(EventRequestParts.GIFT)
        view.showProgress()
        // hideProgress in doFinally runs on success, error or disposal; the callbacks use the
        // current view, which may already be gone.
        model.createGift(params, photo)
            .doFinally { this.view?.hideProgress() }
            .subscribe({ gift ->
                this.view?.created(gift)
            }, { t ->
                this.view?.showMessage(EventRequestParts.errorText(t))
            })
            .addTo(view.destroyDisposable)
    }
}
