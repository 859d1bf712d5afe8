/*
 * Supplies an RxJava completion Action whose run does nothing.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import io.reactivex.functions.Action

object EventCreationRedesignPresenterHideEventFrom2 : Action {
    @Throws(Exception::class)
    override fun run() {

    }
}
