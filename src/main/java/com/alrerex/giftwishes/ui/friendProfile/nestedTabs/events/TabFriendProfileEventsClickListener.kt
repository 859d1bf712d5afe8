/*
 * Declares two no-argument callbacks, setFriendPending and setNotFriend, for listener
 * implementations.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events

@SuppressWarnings("UnnecessaryInterfaceModifier")
interface TabFriendProfileEventsClickListener {
    fun setFriendPending()
    fun setNotFriend()
}
