package com.alrerex.giftwishes.ui.wallet

import com.alrerex.giftwishes.data.entity.WalletHistory
import com.alrerex.giftwishes.data.model.wallet.WalletModel
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.eventCreation.EventRequestParts

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Balance and paged history (GET /wallets), and refills by card (POST /wallets/refill).
 */
class WalletPresenter @Inject constructor(
    private val walletModel: WalletModel
) : BasePresenter<WalletContract.View>() {

    /** The list the adapter holds; pages are appended to it. */
    val walletHistory = arrayListOf<WalletHistory>()

    /** True once a page came back shorter than a full page. */
    var noPages = false
        private set

    /** True while a history page is on its way. */
    var loading = false
        private set

    private var page = 1

    fun getBalanceOnly() {
        val view = view ?: return
        walletModel.getBalance(1)
            .subscribe({
                this.view?.displayBalance(it.balance)
            }, { t -> this.view?.onError(t) })
            .addTo(view.destroyDisposable)
    }

    fun getWalletHistory(pullToRefresh: Boolean = false) {
        val view = view ?: return
        if (pullToRefresh) {
            page = 1
            noPages = false
        }
        loading = true
        val requested = page
        walletModel.getBalance(requested)
            .doFinally { loading = false }
            .subscribe({ wallet ->
                if (requested == 1) walletHistory.clear()
                walletHistory.addAll(wallet.history)
                noPages = wallet.history.size < PAGE_SIZE
                page = requested + 1
                this.view?.displayBalance(wallet.balance)
                this.view?.displayWalletHistory()
            }, { t -> this.view?.onError(t) })
            .addTo(view.destroyDisposable)
    }

    fun refillBalance(nonce: String, amount: Double) {
        val view = view ?: return
        walletModel.refill(amount, nonce)
            .subscribe({
                this.view?.onRefilled()
            }, { t -> this.view?.onDonateError(EventRequestParts.errorText(t)) })
            .addTo(view.destroyDisposable)
    }

    /** Reloads the balance and the first history page, so the refill shows at the top. */
    fun addToStoryAfterRefill() {
        getWalletHistory(true)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
