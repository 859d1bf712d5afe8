/*
 * Creates an event in one multipart request from the values the wizard steps left in
 * EventCreationDataHolder, plus the start date passed in. Attaching the view also starts loading
 * all currencies. After a successful create, the presenter stores a deep-link value, hides the
 * event from any chosen privacy users and tells the view; failures go to
 * EventCreationRedesignPresenterCreateEvent3. Progress is shown before the request and hidden in
 * doFinally.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import android.app.Activity

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.currency.CurrencyModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.address
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.field
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.gift

import io.reactivex.rxkotlin.addTo

import okhttp3.RequestBody

import javax.inject.Inject

/**
 * Creates the event from what the three steps left in EventCreationDataHolder.
 */
class EventCreationRedesignPresenter @Inject constructor(
    private val model: EventModel,
    private val currencyModel: CurrencyModel,
    private val prefs: PreferenceManager
) : BasePresenter<EventCreationRedesignContract.View>() {

    private var privacyUsers: List<User> = listOf()
    /**
     * Empty until an event is created; then it holds the event's publicId, or its id as text when
     * publicId is null (id 42 gives "42").
     */
    private var eventDeepLink: String = ""

    /**
     * Uses view!!, so reading it while no view is attached throws.
     */
    val activityContext: Activity
        get() = view!!.activityContext

    override fun attachToView(view: EventCreationRedesignContract.View) {
        super.attachToView(view)
        currencyModel.getAllCurrencies()
            .subscribe(EventCreationRedesignPresenterGetCurrency1, EventCreationRedesignPresenterGetCurrency2)
            .addTo(view.destroyDisposable)
    }

    fun noInternetConnection() {
        view?.showMessage(R.string.no_internet_connection)
    }

    fun getEventDeepLink(): String = eventDeepLink

    fun getPrivacyUsers(): List<User> = privacyUsers

    fun setPrivacyUsers(users: List<User>) {
        privacyUsers = users
    }

    fun createEvent(startDate: String) {
        val view = view ?: return
        val holder = EventCreationDataHolder
        val params = HashMap<String, RequestBody>()
        params.field(EventRequestParts.EVENT, "title", holder.title)
        params.field(EventRequestParts.EVENT, "description", holder.description)
        params.field(EventRequestParts.EVENT, "start_date", startDate)
        params.field(EventRequestParts.EVENT, "end_date", holder.endDate)
        // The price part is the holder's USD price run through EventRequestParts.price, not the
        // gift price typed in the chosen currency.
        params.gift(EventRequestParts.EVENT_GIFT, holder.giftName, holder.giftLink,
            EventRequestParts.price(holder.newPriceInUSD), holder.extraSize, holder.extraColor,
            holder.extraDescription)
        params.address(holder.shippingAddress)
        // When the gift photo path gives no part, an empty gift photo part is used instead, so the
        // request always carries one. Only this gift photo is passed, by name.
        val giftPhoto = EventRequestParts.photo(EventRequestParts.EVENT_GIFT, holder.giftCoverPath)
            ?: EventRequestParts.emptyPhoto(EventRequestParts.EVENT_GIFT)

        view.showProgress()
        model.createEvent(params, bodyGift = giftPhoto)
            .doFinally { this.view?.hideProgress() }
            .subscribe({ event ->
                eventDeepLink = event.publicId ?: event.id.toString()
                hideEventFrom(event)
                this.view?.onEventCreated(event)
            }, EventCreationRedesignPresenterCreateEvent3(this))
            .addTo(view.destroyDisposable)
    }

    /**
     * Skipped when no privacy users were chosen; the ids go in one request, tied to the
     * presenter's destroyDisposable when no view is attached.
     */
    private fun hideEventFrom(event: Event) {
        if (privacyUsers.isEmpty()) return
        model.hideEventFrom(event.id, privacyUsers.map { it.id })
            .subscribe(EventCreationRedesignPresenterHideEventFrom2, EventCreationRedesignPresenterHideEventFrom3)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }
}
