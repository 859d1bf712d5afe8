/*
 * An RxJava Throwable consumer that discards every error it receives.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import io.reactivex.functions.Consumer

internal object GetFriendsErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
    }

}
