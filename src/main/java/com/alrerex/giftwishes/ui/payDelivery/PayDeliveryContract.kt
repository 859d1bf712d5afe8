/*
 * Declares the callbacks the pay-delivery screen receives: the balance available to spend, a
 * completed donation for a gift, and an error message.
 */
package com.alrerex.giftwishes.ui.payDelivery

import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.ui.base.BaseContract

interface PayDeliveryContract : BaseContract {
    interface View: BaseContract.View {
        fun setAvailableAmount(amount: Double)
        fun onDonated(giftId: Int, amount: Double, donation: Donation)
        fun onDonateError(error: String)
    }
}
