/*
 * A singleton no-argument function that does nothing when invoked.
 */
package com.alrerex.giftwishes.ui.myEventDetail

internal object EmptyWithdrawBlock : () -> Unit {

    override fun invoke() {
    }

}
