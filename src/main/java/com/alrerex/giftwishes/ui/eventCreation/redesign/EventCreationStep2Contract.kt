/*
 * Declares the view callback that receives a price after conversion to USD.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.ui.base.BaseContract

interface EventCreationStep2Contract : BaseContract {

    interface View : BaseContract.View {

        fun convertedToUsd(newPrice: Double)
    }
}
