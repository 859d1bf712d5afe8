package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.BaseContract

/**
 * Contract between the View and the Presenter.
 */
interface EventCreationRedesignContract : BaseContract {

    interface View : BaseContract.View {

        /**
         * Receives the newly created event; the parameter is never null.
         */
        fun onEventCreated(event: Event)
    }
}
