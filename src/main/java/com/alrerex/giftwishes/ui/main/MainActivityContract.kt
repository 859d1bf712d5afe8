/*
 * Calls the main presenter makes on its screen: switch to the chats tab, pop the back stack, open
 * a loaded event.
 */
package com.alrerex.giftwishes.ui.main

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.BaseContract

interface MainActivityContract : BaseContract {

    interface View : BaseContract.View {
        fun openChatsList()
        fun popBackStack()
        fun openEvent(event: Event)
    }
}
