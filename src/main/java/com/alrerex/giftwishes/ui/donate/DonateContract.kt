/*
 * Callbacks a donation screen's view receives: the amount available, a finished or failed
 * donation, any error, and a profile update.
 */
package com.alrerex.giftwishes.ui.donate

import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.ui.base.BaseContract

interface DonateContract : BaseContract {

    interface View : BaseContract.View {
        fun setAvailableAmount(amount: Double)
        fun onDonated(giftId: Int, amount: Double, donation: Donation?)
        fun onDonateError(s: String)
        fun onError(t: Throwable)
        fun updatedUserProfile()
    }
}
