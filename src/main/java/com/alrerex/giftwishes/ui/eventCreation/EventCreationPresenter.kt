/*
 * Collects a new event's form. The view feeds a converted price, the users to hide the event from
 * and a shipping address into presenter state, and createEvent builds the multipart request from
 * them with EventRequestParts. Currency rates load on each attach. Unless convertToUsd has run
 * before createEvent, the gift price sent is "0". After a successful create, a second request
 * hides the event from the chosen users.
 */
package com.alrerex.giftwishes.ui.eventCreation

import android.app.Activity

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.currency.CurrencyModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.address
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.field
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.gift

import io.reactivex.rxkotlin.addTo

import okhttp3.RequestBody

import javax.inject.Inject

class EventCreationPresenter @Inject constructor(
    private val model: EventModel,
    private val currencyModel: CurrencyModel,
    private val prefs: PreferenceManager
) : BasePresenter<EventCreationContract.View>() {

    /** Rates per USD by currency code, from GET /statistics/currency. */
    var currenciesMap: HashMap<String, Double> = HashMap()

    /** The public id of the last created event, for its share link. */
    var eventDeepLink: String = ""

    /**
     * The USD price from the last convertToUsd, 0.0 until it runs.
     */
    private var newPriceInUSD: Double = 0.0
    private var privacyUsers: List<User> = listOf()
    /**
     * All fields start blank, so createEvent refuses to send until setShippingAddress supplies a
     * street, country, city and postal code; the apartment may stay blank.
     */
    private var shippingAddress: ShippingAddress = ShippingAddress("", "", "", "", "")

    /**
     * Throws when no view is attached.
     */
    val activityContext: Activity
        get() = view!!.activityContext

    override fun attachToView(view: EventCreationContract.View) {
        super.attachToView(view)
        getCurrency(view)
    }

    private fun getCurrency(view: EventCreationContract.View) {
        currencyModel.getAllCurrencies()
            .subscribe({ currenciesMap = it.rates }, GetCurrencyErrorHandler)
            .addTo(view.destroyDisposable)
    }

    fun noInternetConnection() {
        view?.showMessage(R.string.no_internet_connection)
    }

    /**
     * Missing rates fall back to the USD rate, then 1.0; only the integer part is kept.
     */
    fun convertToUsd(currency: String, price: Double) {
        // For example, a price of 100 with a rate of 0.9 gives 100 / 0.9 = 111.1, which is kept as
        // 111.0. An unknown currency uses the USD rate, and with no rates loaded the price stays
        // as it is.
        val rate = currenciesMap[currency] ?: currenciesMap["USD"] ?: 1.0
        newPriceInUSD = Math.floor(price / rate)
        view?.convertedToUsd(newPriceInUSD)
    }

    fun getPrivacyUsers(): List<User> = privacyUsers

    fun setPrivacyUsers(users: List<User>) {
        privacyUsers = users
    }

    fun getShippingAddress(): ShippingAddress = shippingAddress

    fun setShippingAddress(address: ShippingAddress) {
        shippingAddress = address
    }

    /** True when the start date is after the end date. */
    fun compareStartEndDates(startDate: String, endDate: String): Boolean =
        EventRequestParts.startAfterEnd(startDate, endDate)

    fun createEvent(title: String, startDate: String, endDate: String, description: String,
                    eventCoverPath: String, giftName: String, giftLink: String, giftCoverPath: String,
                    size: String, color: String, extraDescription: String) {
        val view = view ?: return
        // The first missing field's name goes into the message, and no request is sent.
        EventRequestParts.missingAddressField(shippingAddress)?.let {
            view.shippingAddressInvalid(activityContext.getString(R.string.create_shipping_address_missing, it))
            return
        }
        val params = HashMap<String, RequestBody>()
        params.field(EventRequestParts.EVENT, "title", title)
        params.field(EventRequestParts.EVENT, "description", description)
        params.field(EventRequestParts.EVENT, "start_date", startDate)
        params.field(EventRequestParts.EVENT, "end_date", endDate)
        // The price is sent as a whole number, for example 111.0 becomes "111".
        params.gift(EventRequestParts.EVENT_GIFT, giftName, giftLink, EventRequestParts.price(newPriceInUSD),
            size, color, extraDescription)
        params.address(shippingAddress)
        // The gift photo part is always sent, empty when there is no file, while the event cover
        // is left out when its file is missing.
        val giftPhoto = EventRequestParts.photo(EventRequestParts.EVENT_GIFT, giftCoverPath)
            ?: EventRequestParts.emptyPhoto(EventRequestParts.EVENT_GIFT)

        view.showProgress()
        model.createEvent(params, EventRequestParts.photo(EventRequestParts.EVENT, eventCoverPath), giftPhoto)
            .doFinally { this.view?.hideProgress() }
            .subscribe({ event ->
                eventDeepLink = event.publicId ?: event.id.toString()
                // The hide request is not awaited; the view hears of the new event at once.
                hideEventFrom(event)
                this.view?.created(event)
            }, CreateEventErrorHandler(this))
            .addTo(view.destroyDisposable)
    }

    private fun hideEventFrom(event: Event) {
        // With no users chosen, no hide request is made.
        if (privacyUsers.isEmpty()) return
        model.hideEventFrom(event.id, privacyUsers.map { it.id })
            .subscribe(HideEventFromAction, HideEventFromErrorHandler)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }
}
