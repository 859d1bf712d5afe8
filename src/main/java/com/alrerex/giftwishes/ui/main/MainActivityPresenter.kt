package com.alrerex.giftwishes.ui.main

import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.settings.SettingsModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.ForceUpdateEvent
import com.alrerex.giftwishes.events.NavigationPopBackStackEvent
import com.alrerex.giftwishes.events.OpenChatsListEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class MainActivityPresenter @Inject constructor(
        private val eventModel: EventModel,
        private val settingsModel: SettingsModel,
        private val prefs: PreferenceManager,
        private val rxEventBus: RxEventBus
) : BasePresenter<MainActivityContract.View>() {

    companion object {
        /**
         * The version this build is; only a newer version on the server asks for an update.
         */
        const val APP_VERSION = "3.0.0"
    }

    /** True when the dotted [version] is later than [APP_VERSION] ("3.1.0", "3.0.1"; not "2.9", "3.0"). */
    private fun isNewer(version: String?): Boolean {
        val server = version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        val app = APP_VERSION.split('.').map { it.toInt() }
        val diffs = (0 until maxOf(server.size, app.size)).map { server.getOrElse(it) { 0 } - app.getOrElse(it) { 0 } }
        return (diffs.firstOrNull { it != 0 } ?: 0) > 0
    }

    /**
     * Asks the server for the current app version, only with a stored token; a newer version
     * posts ForceUpdateEvent, which the activity answers with the update dialog.
     */
    fun checkAppVersion() {
        val view = view ?: return
        if ((prefs.getObject("token", String::class.java) ?: "").isEmpty()) return
        settingsModel.getAppVersion()
                .subscribe({ appVersion ->
                    if (isNewer(appVersion.versionAndroid))
                        rxEventBus.post(ForceUpdateEvent(appVersion.forceUpdateAndroid))
                }, CheckAppVersionErrorLogger)
                .addTo(view.destroyDisposable)
    }

    fun observe() {
        val view = view ?: return
        rxEventBus.filteredObservable(OpenChatsListEvent::class.java)
                .subscribe({ this.view?.openChatsList() }, MainActivityPresenterErrorLogger)
                .addTo(view.destroyDisposable)
        rxEventBus.filteredObservable(NavigationPopBackStackEvent::class.java)
                .subscribe({ this.view?.popBackStack() }, MainActivityPresenterErrorLogger2)
                .addTo(view.destroyDisposable)
    }

    /**
     * A push about an event carries only its id: the event is loaded, then opened.
     */
    fun openEvent(eventId: Int) {
        val view = view ?: return
        eventModel.getEvent(eventId)
                .subscribe({ event -> this.view?.openEvent(event) }, ApiErrorHandler.throwableConsumer { this.view })
                .addTo(view.destroyDisposable)
    }
}
