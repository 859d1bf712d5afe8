/*
 * Declares one view callback, telling the screen its question was sent.
 */
package com.alrerex.giftwishes.ui.help.ask

import com.alrerex.giftwishes.ui.base.BaseContract

interface AskQuestionContract : BaseContract {

    interface View : BaseContract.View {

        fun questionSended()
    }
}
