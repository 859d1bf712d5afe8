/*
 * Supplies an RxJava completion Action whose run does nothing.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit

import io.reactivex.functions.Action

object EventEditPresenterHideEventFrom2 : Action {
    @Throws(Exception::class)
    override fun run() {

    }
}
