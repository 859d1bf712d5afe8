/*
 * Wraps the three WalletService calls: a paged balance read that keeps only the wallet field, and
 * refill and withdraw posts that only signal completion. Each call runs through the BaseModel
 * check matching its Rx type, then applySchedulers.
 */
package com.alrerex.giftwishes.data.model.wallet

import com.alrerex.giftwishes.data.entity.Wallet
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.WalletRequest
import com.alrerex.giftwishes.data.network.request.WithdrawRequest
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.Single
import javax.inject.Inject

class WalletModel @Inject constructor(
    private val service: WalletService
) : BaseModel() {

    fun getBalance(page: Int): Single<Wallet> {
        // perPage is left at the service default, so each page holds 20 entries.
        return service.getBalance(page = page)
            .map { it.wallet }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun refill(amount: Double, nonce: String) = service.refill(WalletRequest(WalletRequest.Params(amount, nonce)))
        .checkApiErrorCompletable()
        .applySchedulers()

    fun withdraw(giftId: Int) = service.withdraw(WithdrawRequest(WithdrawRequest.Wallet(giftId)))
        .checkApiErrorCompletable()
        .applySchedulers()

}
