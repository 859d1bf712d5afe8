/*
 * Declares the view side of gift creation, which receives the created gift through onGiftCreated.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.BaseContract

interface GiftCreationRedesignContract : BaseContract {

    interface View: BaseContract.View {
        fun onGiftCreated(gift: Gift)
    }

}
