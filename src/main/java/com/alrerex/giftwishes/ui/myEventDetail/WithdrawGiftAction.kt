/*
 * An RxJava Action that counts completed gift withdrawals in a shared mutable counter and reports
 * success once the count matches the gift list size.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import com.alrerex.giftwishes.data.entity.Gift

import io.reactivex.functions.Action

import kotlin.jvm.internal.Ref

internal class WithdrawGiftAction(private val gift: Gift,
                                  private val presenter: EventDetailPresenter,
                                  private val counter: Ref.IntRef,
                                  private val gifts: List<*>,
                                  private val block: () -> Unit) : Action {

    // Runs the block and notifies the view once every gift has been withdrawn
    override fun run() {
        // The IntRef is a mutable box, so every action built with the same ref adds to one count.
        counter.element++
        if (counter.element == gifts.size) {
            // Fires only on exact equality. With three gifts and a counter starting at 0, the
            // third run reaches 3 and fires, and a fourth run reaches 4 and does not. An empty
            // list never matches after an increment from 0.
            block()
            // If the presenter's view is null, the block still runs but no success callback is
            // made.
            presenter.view?.onWithdrawSuccess(gift)
        }
    }
}
