/*
 * Extends BaseContract with view callbacks that receive a created Gift and a new price as a
 * Double.
 */
package com.alrerex.giftwishes.ui.giftCreation

import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.BaseContract

interface GiftCreationContract : BaseContract {

    interface View : BaseContract.View {
        fun created(gift: Gift)
        fun convertedToUsd(newPrice: Double)
    }


}
