/*
 * Declares the privacy screen's view contract, which adds nothing to the base view.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy

import com.alrerex.giftwishes.ui.base.BaseContract

interface PrivacyContract : BaseContract {
    interface View : BaseContract.View
}
