package com.alrerex.giftwishes.ui.eventCreation

import io.reactivex.functions.Action

/**
 * Completion of hiding an event has no follow-up work; errors go elsewhere.
 */
object HideEventFromAction : Action {

    @Throws(Exception::class)
    override fun run() {
        // Nothing to do on completion
    }

}
