package com.alrerex.giftwishes

import android.content.Context
import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl
import com.alrerex.giftwishes.data.model.donate.DonateModel
import com.alrerex.giftwishes.data.network.request.CreateDonateRequest
import com.alrerex.giftwishes.data.network.request.DonationRequest
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class OrdersAsync @Inject constructor(@ApplicationContext val context: Context) {

    @Inject lateinit var dao: OrderNonceImpl
    @Inject lateinit var donateModel: DonateModel
    private var disposable: Disposable? = null

    init {
        App.get(context).appComponent.inject(this)
    }

    /**
     * Sends every stored order nonce (a payment made while the donation could not be sent) as a
     * donation, one after another, and deletes each nonce once its donation was accepted. A nonce
     * whose donation fails stays stored for the next sync.
     */
    fun syncOrders() {
        disposable = dao.getAll()
            .flatMapObservable { Observable.fromIterable(it) }
            .concatMapCompletable { order ->
                donateModel.createDonate(CreateDonateRequest(DonationRequest(order.nonce,
                    order.recipientId, order.eventId, order.giftId, order.amount, order.message)))
                    .flatMapCompletable { dao.delete(order.nonce) }
                    .onErrorComplete()
            }
            .subscribe({
                dispose()
            }, {
                it.printStackTrace()
                dispose()
            })
    }

    /**
     * Disposing async task
     */
    private fun dispose() {
        disposable?.dispose()
    }
}
