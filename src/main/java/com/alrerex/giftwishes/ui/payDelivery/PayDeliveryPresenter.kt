/*
 * Keeps the event and gift whose delivery is paid for, and loads the wallet balance with a spinner
 * shown for the length of the call.
 */
package com.alrerex.giftwishes.ui.payDelivery

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.model.donate.DonateModel
import com.alrerex.giftwishes.data.model.wallet.WalletModel
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Holds the gift whose delivery fee is paid and fetches the wallet balance (GET /wallets).
 */
class PayDeliveryPresenter @Inject constructor(
    private val donateModel: DonateModel,
    private val walletModel: WalletModel
) : BasePresenter<PayDeliveryContract.View>() {

    var event: Event? = null
    var gift: Gift? = null

    fun getBalance() {
        val view = view ?: return
        view.showProgress()
        // Page 1 is asked for and only its balance is used; doFinally hides the spinner after
        // success and after an error alike, through the current view, which may be null by then.
        walletModel.getBalance(1)
            .doFinally { this.view?.hideProgress() }
            .subscribe({
                this.view?.setAvailableAmount(it.balance)
            }, { t ->
                this.view?.onDonateError(EventRequestParts.errorText(t))
            })
            .addTo(view.destroyDisposable)
    }
}
