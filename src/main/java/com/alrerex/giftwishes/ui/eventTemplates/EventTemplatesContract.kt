/*
 * Declares the screen callbacks for template loading: success and a no-internet failure.
 */
package com.alrerex.giftwishes.ui.eventTemplates

import com.alrerex.giftwishes.ui.base.BaseContract

interface EventTemplatesContract: BaseContract {

    interface View: BaseContract.View{
        fun onTemplatesLoaded()
        fun onApiErrorNotInternet()
    }
}
