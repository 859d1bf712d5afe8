package com.alrerex.giftwishes.fcm.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs app events to Firebase Analytics. A value (e.g. the shared event's id) goes with the event
 * as its "value" parameter.
 */
object AnalyticsEventsTracking {

    fun trackEvent(context: Context, event: EventsTracking, value: String? = null) {
        val params = Bundle()
        value?.let { params.putString(FirebaseAnalytics.Param.VALUE, it) }
        FirebaseAnalytics.getInstance(context).logEvent(event.eventName, params)
    }
}
