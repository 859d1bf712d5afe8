/*
 * Declares the callbacks that the event-detail view exposes for gift list and counter updates,
 * gift and event deletion, event loading, withdraw results, profile navigation, progress and
 * errors. Both the pos callbacks take an int position.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface EventDetailContract : BaseContract {

    interface View : BaseContract.View {

        fun updateGiftList()

        fun updateLikesAndCommentsCounter()

        fun updateGift(pos: Int)

        fun giftDeleted(pos: Int)

        fun cantOpenSelfProfile()

        fun showUserProfile(user: User)

        fun eventDeleted(event: Event)

        fun onLoadEvent(event: Event)

        /**
         * Unlike the other callbacks, this one declares a nullable Any return, so each
         * implementation must return a value, even if it is null.
         */
        fun onEventError(s: String): Any?

        fun onWithdrawSuccess(gift: Gift)

        fun onWithdrawError(msg: String)

        fun onUserProfile(user: User)

        fun hideProgress()

        fun onError(t: Throwable?)
    }
}
