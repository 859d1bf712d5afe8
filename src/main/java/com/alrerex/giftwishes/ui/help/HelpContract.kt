/*
 * Declares the help screen's view contract, adding nothing to the base view.
 */
package com.alrerex.giftwishes.ui.help

import com.alrerex.giftwishes.ui.base.BaseContract

interface HelpContract {
    interface View : BaseContract.View
}
