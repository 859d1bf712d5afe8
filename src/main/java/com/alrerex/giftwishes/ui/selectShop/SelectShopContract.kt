/*
 * Callbacks the select-shop view gets for loaded or empty stores, errors and a USD-converted
 * price.
 */
package com.alrerex.giftwishes.ui.selectShop

import com.alrerex.giftwishes.ui.base.BaseContract

interface SelectShopContract : BaseContract {

    interface View : BaseContract.View {
        fun onStoresLoaded()
        fun onStoresEmpty()
        fun onError(e: Throwable)
        fun convertedToUsd(newPrice: Double)
    }
}
