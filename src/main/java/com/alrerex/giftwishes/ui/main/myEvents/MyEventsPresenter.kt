package com.alrerex.giftwishes.ui.main.myEvents

import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.UserProfileEvent
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class MyEventsPresenter @Inject constructor(
        private val rxEventBus: RxEventBus
) : BasePresenter<MyEventsContract.View>() {

    /**
     * A changed profile (UserProfileEvent) refreshes the shown user name and email.
     */
    fun observe() {
        val view = view ?: return
        rxEventBus.filteredObservable(UserProfileEvent::class.java)
                .subscribe({
                    this.view?.updateUserName()
                    this.view?.updateUserEmail(it.user.email ?: "")
                }, ErrorPrintingConsumer)
                .addTo(view.destroyDisposable)
    }
}
