package com.alrerex.giftwishes

/**
 * Which screen is on top, set by the screens themselves: 0 events and profiles, 1 chats list,
 * 2 a single chat, 3 friends.
 */
object NavigationTracker {
    @JvmField var CURRENT: Int = 0
}
