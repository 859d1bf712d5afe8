/*
 * Loads the event templates into a list for the adapter, adds one blank template at the end and
 * tells the view. Errors are split into network failures and all others.
 */
package com.alrerex.giftwishes.ui.eventTemplates

import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.data.entity.Photo
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class EventTemplatesPresenter @Inject constructor(
    private val model: EventModel
) : BasePresenter<EventTemplatesContract.View>() {

    /**
     * The list the adapter holds. The last entry is a blank one that stands for "add your own".
     */
    val templates = arrayListOf<EventTemplate>()

    fun getEventTemplates() {
        val view = view ?: return
        view.showProgress()
        model.getEventTemplates()
            .subscribe({
                view.hideProgress()
                // The list is cleared before each load, so repeated calls never stack templates or
                // blank entries, and the blank one always ends up last.
                templates.clear()
                templates.addAll(it)
                templates.add(EventTemplate("", "", Photo(null)))
                view.onTemplatesLoaded()
            }, { t ->
                view.hideProgress()
                // A network failure gets its own callback. Any other error shows its message, or
                // its toString when the message is null.
                if (ApiErrorHandler.isNetworkError(t)) view.onApiErrorNotInternet()
                else view.showMessage(t.message ?: t.toString())
            })
            .addTo(view.destroyDisposable)
    }
}
