/*
 * Declares the callbacks a profile-creation screen implements, so its presenter can report errors,
 * taken names, wrong codes, registration, the created user and a birth date.
 */
package com.alrerex.giftwishes.ui.auth.createProfile

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface CreateProfileContract : BaseContract {
    interface View : BaseContract.View {
        fun onError(s: String)
        fun onConfirmationCodeIncorrect()
        fun onEmailOrUsernameTaken()
        fun onUsernameTaken()
        fun onRegistered()
        fun created(user: User)
        fun setDateOfBirth(dateOfBirth: String)
    }
}
