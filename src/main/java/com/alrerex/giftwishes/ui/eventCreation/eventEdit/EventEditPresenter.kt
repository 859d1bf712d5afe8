/*
 * Sends an edited event and its gift as one multipart update, then hides the updated event from
 * any chosen privacy users. The screen first passes in the event and the users; updateEvent needs
 * that event's id and builds the text parts and two photo parts. On success the stored event is
 * replaced by the server's copy before the hide request and the view callback run.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.field
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts.gift

import io.reactivex.rxkotlin.addTo

import okhttp3.RequestBody

import javax.inject.Inject

/**
 * Sends the edited event and its first gift with PUT /events/{id}.
 */
class EventEditPresenter @Inject constructor(
    private val model: EventModel
) : BasePresenter<EventEditContract.View>() {

    /**
     * Source of the id that updateEvent sends; while it is null, updateEvent does nothing.
     */
    private var event: Event? = null
    private var privacyUsers: List<User> = listOf()

    fun setEvent(event: Event?) {
        this.event = event
    }

    fun getEvent(): Event? = event

    fun getPrivacyUsers(): List<User> = privacyUsers

    fun setPrivacyUsers(users: List<User>) {
        privacyUsers = users
    }

    /** True when the start date is after the end date. */
    fun compareStartEndDates(startDate: String, endDate: String): Boolean =
        EventRequestParts.startAfterEnd(startDate, endDate)

    fun updateEvent(title: String, startDate: String, endDate: String, description: String,
                    eventCoverPath: String, giftId: Int, giftName: String, giftLink: String,
                    giftPrice: String, giftCoverPath: String, size: String, color: String,
                    extraDescription: String) {
        // Without an attached view or a stored event id, the update is dropped silently, with no
        // progress shown and no message.
        val view = view ?: return
        val eventId = event?.id ?: return
        val params = HashMap<String, RequestBody>()
        params.field(EventRequestParts.EVENT, "title", title)
        params.field(EventRequestParts.EVENT, "description", description)
        params.field(EventRequestParts.EVENT, "start_date", startDate)
        params.field(EventRequestParts.EVENT, "end_date", endDate)
        params.field(EventRequestParts.EVENT_GIFT, "id", giftId.toString())
        params.gift(EventRequestParts.EVENT_GIFT, giftName, giftLink, giftPrice, size, color, extraDescription)

        view.showProgress()
        // Each photo part from EventRequestParts.photo is passed as is; no emptyPhoto placeholder
        // is put in its place. doFinally hides the progress on success, on error and on disposal
        // alike.
        model.updateEvent(eventId, params,
            EventRequestParts.photo(EventRequestParts.EVENT, eventCoverPath),
            EventRequestParts.photo(EventRequestParts.EVENT_GIFT, giftCoverPath))
            .doFinally { this.view?.hideProgress() }
            .subscribe({ updated ->
                event = updated
                hideEventFrom(updated)
                this.view?.updated(updated)
            }, { t ->
                this.view?.showMessage(EventRequestParts.errorText(t))
            })
            .addTo(view.destroyDisposable)
    }

    /**
     * Skipped when no privacy users were set; otherwise all their ids go in one request, tied to
     * the presenter's own destroyDisposable when no view is attached.
     */
    private fun hideEventFrom(event: Event) {
        if (privacyUsers.isEmpty()) return
        model.hideEventFrom(event.id, privacyUsers.map { it.id })
            .subscribe(EventEditPresenterHideEventFrom2, EventEditPresenterHideEventFrom3)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }
}
