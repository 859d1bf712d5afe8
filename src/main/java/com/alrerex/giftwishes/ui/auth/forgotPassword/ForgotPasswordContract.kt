/*
 * Declares the callbacks the password-reset screen implements, so its presenter can switch views,
 * report failures and open login.
 */
package com.alrerex.giftwishes.ui.auth.forgotPassword

import com.alrerex.giftwishes.ui.base.BaseContract

interface ForgotPasswordContract : BaseContract {
    interface View : BaseContract.View {
        fun showResetPasswordView()
        fun userNotFound()
        fun incorrectCode()
        fun openLoginActivity()
        fun error(s: String)
    }
}
