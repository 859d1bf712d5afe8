/*
 * Loads the user's donations into MyDonationCacheHolder, which the donations property reads
 * directly, then tells the view whether the list is empty. getEvent fetches one event for a tapped
 * row. Both methods return at once without a view and add their subscriptions to its
 * destroyDisposable. Errors go through reportError.
 */
package com.alrerex.giftwishes.ui.donation

import com.alrerex.giftwishes.data.MyDonationCacheHolder
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.model.donate.DonateModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.error.ApiException
import com.alrerex.giftwishes.data.network.error.ApiExceptionMessage
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * The user's own donations (GET /donations); a row opens its event (GET /events/{id}).
 */
class MyDonationPresenter @Inject constructor(
    private val model: DonateModel,
    private val eventModel: EventModel
) : BasePresenter<MyDonationContract.View>() {

    /** Starts from the cached list, so the screen shows the last load at once. */
    val donations: List<Donation>
        get() = MyDonationCacheHolder.cachedDonations

    fun getDonation() {
        val view = view ?: return
        model.getDonations()
            .subscribe({
                // The cached list is replaced in place, so the list the screen reads has changed
                // before the view is told.
                MyDonationCacheHolder.cachedDonations.clear()
                MyDonationCacheHolder.cachedDonations.addAll(it)
                if (it.isEmpty()) this.view?.noDonations() else this.view?.donationsLoaded()
            }, ApiErrorHandler.throwableConsumer { t -> this.view?.also { reportError(it, t) } })
            .addTo(view.destroyDisposable)
    }

    fun getEvent(eventId: Int) {
        val view = view ?: return
        eventModel.getEvent(eventId)
            .subscribe({
                this.view?.onEvent(it)
            }, ApiErrorHandler.throwableConsumer { t -> this.view?.also { reportError(it, t) } })
            .addTo(view.destroyDisposable)
    }

    /**
     * A null throwable is ignored. API errors that carry a server message show that text, and any
     * other error goes to onError.
     */
    private fun reportError(view: MyDonationContract.View, t: Throwable?) {
        if (t == null) return
        when (t) {
            is ApiException -> view.onErrorMessage(t.error)
            is ApiExceptionMessage -> view.onErrorMessage(t.error)
            else -> view.onError(t)
        }
    }
}
