/*
 * Callbacks a donation-list view receives: list loaded or empty, an event fetched, or a failure as
 * a throwable or a message.
 */
package com.alrerex.giftwishes.ui.donation

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.BaseContract

interface MyDonationContract : BaseContract {

    interface View : BaseContract.View {
        fun donationsLoaded()
        fun noDonations()
        fun onEvent(event: Event)
        fun onError(t: Throwable)
        fun onErrorMessage(s: String)
    }
}
