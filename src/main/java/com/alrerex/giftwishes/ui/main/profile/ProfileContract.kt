/*
 * Declares what a profile screen view must handle: updating social buttons, date of birth and
 * profile, closing or logging out, avatar and cover upload results, donation outcomes, balance
 * display and errors.
 */
package com.alrerex.giftwishes.ui.main.profile

import com.alrerex.giftwishes.ui.base.BaseContract

interface ProfileContract : BaseContract {

    interface View : BaseContract.View {
        fun updateSocialButtons()
        fun setDateOfBirth(dateOfBirth: String)

        fun updatedUserProfile()
        fun closeGeneralOrTab()
        fun onLogout()
        fun onError(t: Throwable)

        fun onAvatarAdded(link: String)
        fun onCoverAdded(link: String)
        fun onAvatarAddedError(message: String)
        fun onDonated()
        fun onDonateError(message: String?)
        fun displayBalance(amount: Double)
    }

}
