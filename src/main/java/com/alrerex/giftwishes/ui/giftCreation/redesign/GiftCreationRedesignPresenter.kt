/*
 * Sends a new gift, built from the values in the GiftCreationDataHolder object, to an event as a
 * multipart POST. The holder must be filled before createGift runs, and its newPriceInUSD is sent
 * as the price unchanged. On attach the presenter subscribes to the currency rates with the two
 * named consumers, and that subscription is disposed with the view.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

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
 * Adds the gift the two steps left in GiftCreationDataHolder to an event with POST /gifts.
 */
class GiftCreationRedesignPresenter @Inject constructor(
    private val model: GiftModel,
    private val currencyModel: CurrencyModel
) : BasePresenter<GiftCreationRedesignContract.View>() {

    /**
     * Sent as the event_id field of the gift part.
     */
    var eventId: Int = 0

    override fun attachToView(view: GiftCreationRedesignContract.View) {
        super.attachToView(view)
        currencyModel.getAllCurrencies()
            .subscribe(GetCurrencySuccessConsumer, GetCurrencyErrorConsumer)
            .addTo(view.destroyDisposable)
    }

    fun createGift() {
        val view = view ?: return
        // This is a single shared object; its fields are read at call time, so changes made up to
        // this call are sent.
        val holder = GiftCreationDataHolder
        val params = HashMap<String, RequestBody>()
        params.field(EventRequestParts.GIFT, "event_id", eventId.toString())
        params.gift(EventRequestParts.GIFT, holder.giftName, holder.giftLink,
            EventRequestParts.price(holder.newPriceInUSD), holder.extraSize, holder.extraColor,
            holder.extraDescription)
        // Falls back to an empty photo part when none is built from the cover path.
        val photo = EventRequestParts.photo(EventRequestParts.GIFT, holder.giftCoverPath)
            ?: EventRequestParts.emptyPhoto(EventRequestParts.GIFT)
        view.showProgress()
        // Progress shown above is hidden in doFinally whether the request succeeds, fails or is
        // disposed.
        model.createGift(params, photo)
            .doFinally { this.view?.hideProgress() }
            .subscribe({ gift ->
                this.view?.onGiftCreated(gift)
            }, { t ->
                this.view?.showMessage(EventRequestParts.errorText(t))
            })
            .addTo(view.destroyDisposable)
    }
}
