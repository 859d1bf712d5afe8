/*
 * Sign-in screen callbacks beyond BaseContract.View: phone login and resend, closing the code
 * picker or flagging a wrong code, and routing to existing-user or profile creation.
 */
package com.alrerex.giftwishes.ui.auth

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface SignInContract : BaseContract {

    interface View : BaseContract.View {
        fun onPhoneLogin(phone: String)
        fun onPhoneLoginResend(phone: String)
        fun hideCodePicker()
        fun userExists()
        fun openCreateProfile(user: User, firstName: String, lastName: String)
        fun error(message: String)
        fun onCodeError()
    }
}
