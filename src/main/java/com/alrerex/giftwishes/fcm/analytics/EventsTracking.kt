package com.alrerex.giftwishes.fcm.analytics

/**
 * The analytics events the app logs, with their Firebase Analytics event names.
 */
enum class EventsTracking(val eventName: String) {
    APP_OPENING("app_opening"),
    ACCOUNT_CREATION("account_creation"),
    ID_OF_EVENT_SHARING("id_of_event_sharing")
}
