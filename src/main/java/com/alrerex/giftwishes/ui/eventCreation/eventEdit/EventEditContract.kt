/*
 * Declares the view callbacks for editing an event: one receives the updated event, which may be
 * null, and one receives a shipping-address error message.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.BaseContract

/**
 * Contract between the View and the Presenter.
 */
interface EventEditContract : BaseContract {

    interface View : BaseContract.View {

        fun updated(event: Event?)

        fun shippingAddressInvalid(error: String)
    }
}
