/*
 * Sends a shipping address as a profile update and, on success, copies it field by field into
 * preferences; a spinner covers the request and is hidden however it ends. The address stored is
 * the one the server returned, or the submitted one when the answer carries none.
 */
package com.alrerex.giftwishes.ui.shippingAddress

import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Saves the shipping address on the profile (PATCH /profiles/{id}) and in the prefs the profile
 * and the creation screens read.
 */
class ShippingAddressPresenter @Inject constructor(
    private val profileModel: ProfileModel,
    private val prefs: PreferenceManager
) : BasePresenter<ShippingAddressContract.View>() {

    fun updateAddress(address: ShippingAddress) {
        val view = view ?: return
        // A missing stored user id becomes -1 and is still sent.
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1
        view.showProgress()
        profileModel.updateUserProfile(userId, CreateProfileRequest(shippingAddress = address))
            .doFinally { this.view?.hideProgress() }
            .subscribe({
                // it.user may be null; the server's address is preferred so the prefs match what
                // was saved remotely.
                saveAddress(it.user?.shippingAddress ?: address)
                this.view?.onUpdated()
            }, { t ->
                this.view?.onError(t)
            })
            .addTo(view.destroyDisposable)
    }

    /**
     * Each of the five fields goes under its own key.
     */
    private fun saveAddress(address: ShippingAddress) {
        prefs.putObject("shipping_address_street", address.street, String::class.java)
        prefs.putObject("shipping_address_apartment", address.apartment, String::class.java)
        prefs.putObject("shipping_address_country", address.country, String::class.java)
        prefs.putObject("shipping_address_city", address.city, String::class.java)
        prefs.putObject("shipping_address_postal_code", address.postalCode, String::class.java)
    }
}
