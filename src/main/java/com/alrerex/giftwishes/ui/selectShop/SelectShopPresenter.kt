package com.alrerex.giftwishes.ui.selectShop

import com.alrerex.giftwishes.data.entity.Store
import com.alrerex.giftwishes.data.model.stores.StoresModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Loads the shops of the user's country (GET /stores/?country_code) into the list the adapter holds.
 */
class SelectShopPresenter @Inject constructor(
    private val storesModel: StoresModel,
    private val prefs: PreferenceManager
) : BasePresenter<SelectShopContract.View>() {

    val stores = arrayListOf<Store>()

    /**
     * Reads the country code the screen stored from the location or the mobile network.
     */
    fun getStores() {
        val view = view ?: return
        val countryCode = prefs.getObject("user_location_country_code", String::class.java) ?: ""
        storesModel.getStores(countryCode)
            .subscribe({
                stores.clear()
                stores.addAll(it)
                if (it.isEmpty()) this.view?.onStoresEmpty() else this.view?.onStoresLoaded()
            }, { t ->
                this.view?.onError(t)
            })
            .addTo(view.destroyDisposable)
    }
}
