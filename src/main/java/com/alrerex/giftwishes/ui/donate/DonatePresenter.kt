package com.alrerex.giftwishes.ui.donate

import com.alrerex.giftwishes.data.db.entity.NonceType
import com.alrerex.giftwishes.data.db.entity.OrderNonce
import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.donate.DonateModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.model.wallet.WalletModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.request.CreateDonateRequest
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.network.request.DonationRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.base.hideProgress
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Donates to a gift (POST /donations). The donation is first stored as an order nonce, so one that
 * can't be sent for lack of a connection is sent later by OrdersAsync; it is deleted once the
 * server has answered.
 */
class DonatePresenter @Inject constructor(
    private val model: DonateModel,
    private val walletModel: WalletModel,
    private val profileModel: ProfileModel,
    private val prefs: PreferenceManager,
    private val dbOrderNonce: OrderNonceImpl
) : BasePresenter<DonateContract.View>() {

    var gift: Gift? = null
    var user: User? = null
    var event: Event? = null

    /** Saves the email on the profile (PATCH /profiles/{id}) and in prefs. */
    fun updateProfile(email: String) {
        val view = view ?: return
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1
        view.showProgress()
        profileModel.updateUserProfile(userId, CreateProfileRequest(email = email))
            .doFinally { this.view?.hideProgress() }
            .subscribe({
                prefs.putObject("user_email", email, String::class.java)
                this.view?.updatedUserProfile()
            }, { t -> this.view?.onError(t) })
            .addTo(view.destroyDisposable)
    }

    /** The wallet balance (GET /wallets), for the choice of payment method. */
    fun getBalance() {
        val view = view ?: return
        view.showProgress()
        walletModel.getBalance(1)
            .doFinally { this.view?.hideProgress() }
            .subscribe({
                this.view?.setAvailableAmount(it.balance)
            }, { t -> this.view?.onError(t) })
            .addTo(view.destroyDisposable)
    }

    /**
     * nonce is "wallet" for a payment from the balance, or the card charge's id.
     */
    fun makeDonate(nonce: String, amount: Double, message: String) {
        val view = view ?: return
        val gift = gift ?: return
        val eventId = event?.id ?: 0
        val recipientId = event?.userId ?: user?.id ?: 0
        val orderNonce = OrderNonce(
            nonce = nonce,
            nonceType = if (nonce == "wallet") NonceType.WALLET else NonceType.PAYPAL,
            amount = amount,
            message = message,
            giftId = gift.id,
            eventId = eventId,
            recipientId = recipientId
        )
        dbOrderNonce.insert(orderNonce)
            .subscribe(MakeDonateFirstCompleteAction, MakeDonateFirstErrorConsumer)
            .addTo(view.destroyDisposable)

        view.showProgress()
        model.createDonate(CreateDonateRequest(DonationRequest(nonce, recipientId, eventId, gift.id, amount, message)))
            .doFinally { this.view?.hideProgress() }
            .subscribe({ donation ->
                deleteNonce(nonce)
                this.view?.onDonated(gift.id, amount, donation)
            }, { t ->
                if (ApiErrorHandler.isNetworkError(t)) {
                    // Kept for OrdersAsync, which sends it when the connection is back.
                    this.view?.onError(t)
                } else {
                    deleteNonce(nonce)
                    this.view?.onDonateError(EventRequestParts.errorText(t))
                }
            })
            .addTo(view.destroyDisposable)
    }

    private fun deleteNonce(nonce: String) {
        dbOrderNonce.delete(nonce)
            .subscribe(MakeDonateSecondCompleteAction, MakeDonateSecondErrorConsumer)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }
}
