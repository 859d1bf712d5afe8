/*
 * Declares the callbacks the event-creation view receives: a created event, details of an invalid
 * shipping address, and a price converted to USD.
 */
package com.alrerex.giftwishes.ui.eventCreation

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.BaseContract

interface EventCreationContract : BaseContract {

    interface View : BaseContract.View {
        fun created(event: Event)
        fun shippingAddressInvalid(details: String)
        fun convertedToUsd(newPrice: Double)
    }

}
