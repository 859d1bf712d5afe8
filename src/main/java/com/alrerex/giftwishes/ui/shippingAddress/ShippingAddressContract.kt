/*
 * Declares the view callbacks reporting a failed or completed address update.
 */
package com.alrerex.giftwishes.ui.shippingAddress

import com.alrerex.giftwishes.ui.base.BaseContract

interface ShippingAddressContract : BaseContract {

    interface View: BaseContract.View {
        fun onError(t: Throwable)
        fun onUpdated()
    }
}
