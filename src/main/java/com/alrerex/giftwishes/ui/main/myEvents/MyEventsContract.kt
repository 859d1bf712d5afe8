/*
 * Declares the callbacks a presenter can invoke on the events screen's view: a username length
 * error, name and email updates, and generic errors.
 */
package com.alrerex.giftwishes.ui.main.myEvents

import com.alrerex.giftwishes.ui.base.BaseContract

interface MyEventsContract: BaseContract {

    interface View: BaseContract.View {
        fun onUsernameLenghtError(error: String)
        fun updateUserName()
        fun updateUserEmail(email: String)
        fun onError(error: Throwable)
    }
}
