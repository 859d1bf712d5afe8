package com.alrerex.giftwishes.ui.main.profile

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * A failed permission request is only logged; the picker then stays closed.
 */
class PermissionErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
