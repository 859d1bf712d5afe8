package com.alrerex.giftwishes.utils.extensions

import com.alrerex.giftwishes.data.entity.Event

/**
 * The public link of an event, the one EventCreatedFragment shows (an event without a public id
 * gets "?id=0").
 */
fun Event.deepLink(): String = "https://www.sharelink.example/event?id=" + (publicId ?: "0")
