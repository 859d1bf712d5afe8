/*
 * Defines the view callbacks through which login outcomes reach the screen: success with a User,
 * wrong password, unknown username, or an error message.
 */
package com.alrerex.giftwishes.ui.auth.loginWithUsername

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface LoginWithUsernameContract : BaseContract {
    interface View : BaseContract.View {
        fun onLoginSuccess(user: User)
        fun onIncorrectPassword()
        fun error(s: String)
        fun userNotFound()
    }
}
