/*
 * RxJava completion callback that does nothing when the stream completes.
 */
package com.alrerex.giftwishes.ui.donate

import io.reactivex.functions.Action

internal object MakeDonateFirstCompleteAction : Action {
    override fun run() {
    }
}
