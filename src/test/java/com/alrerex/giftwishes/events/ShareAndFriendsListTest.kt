/*
 * Robolectric tests of two dialogs. The first is sharing one of the user's events to a friend's
 * direct-message chat. The second is another user's friends list, with mutual friends, adding a
 * friend and search. Each test seeds the server, signs in and starts MainActivity. It then reaches
 * its dialog either through the first event row's share button or by showing FriendsListDialog
 * directly with a User parsed by Gson from the server's JSON. Outcomes are checked on screen and,
 * where they change data, on the server.
 */
package com.alrerex.giftwishes.events

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.dialogs.FriendsListDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sharing an event to a friend, and a user's friends list. */
class ShareAndFriendsListTest : EventsAppTest() {

    @Test
    fun sharesAnEventToAFriendsChat() {
        val me = person("Tia")
        val friend = person("Uma")
        server.makeFriends(me, friend)
        server.createEvent(me, "Party", "fun", "Bike", 100.0)
        signInAs(me)
        val main = start(MainActivity::class.java)
        waitUntil("event listed") {
            // Each ?. step gives null while the fragment, view, list or adapter is missing, so the
            // wait keeps polling instead of throwing.
            main.fragment(MyEventsTabFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1
        }
        rows(main.fragment(MyEventsTabFragment::class.java)!!.requireView().findViewById(R.id.recyclerView))[0]
            .find(R.id.btnShareFriendsEvent).tap()
        val share = main.dialog(ShareEventToDMDialog::class.java)
        val friends = share.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("friends listed") { rows(friends).size == 1 }
        assertEquals("Uma Lee", rows(friends)[0].text(R.id.name))

        (share.requireView().find(R.id.edMessage) as EditText).setText("Look at this")
        rows(friends)[0].find(R.id.btnSend).tap()
        // The typed text must appear as a message body in the server's conversation between the
        // two users.
        waitUntil("shared into the chat") { server.messageBodies(server.conversationOf(me, friend)).contains("Look at this") }
        // After sending, the row's button shows the sent string.
        assertEquals(main.getString(R.string.sent), rows(friends)[0].text(R.id.btnSend))
    }

    @Test
    fun showsMutualAndAllFriendsAddsOneAndSearches() {
        val me = person("Val")
        val pal = person("Wes")
        val mutual = person("Xia")
        val stranger = person("Yul")
        // These friendships give pal three friends: me, mutual and stranger. Of these, only mutual
        // is also my friend, so the mutual list has one row and the full list has three.
        server.makeFriends(me, pal)
        server.makeFriends(me, mutual)
        server.makeFriends(pal, mutual)
        server.makeFriends(pal, stranger)
        signInAs(me)
        val main = start(MainActivity::class.java)
        // The dialog gets pal as seen by me, parsed from the server's user JSON.
        val user = Gson().fromJson(server.userJson(pal, me), User::class.java)
        FriendsListDialog.newInstance(user).show(main.supportFragmentManager)
        val sheet = main.dialog(FriendsListDialog::class.java)
        val view = sheet.requireView()

        waitUntil("mutual friends") { rows(view.findViewById(R.id.recyclerViewMutualFriends)).size == 1 }
        assertEquals("Xia Lee", rows(view.findViewById(R.id.recyclerViewMutualFriends))[0].text(R.id.name))
        val all = view.findViewById<RecyclerView>(R.id.recyclerViewAllFriends)
        waitUntil("all friends") { rows(all).size == 3 }

        val strangerRow = rows(all).first { it.text(R.id.name) == "Yul Lee" }
        strangerRow.find(R.id.btnAdd).performClick()
        // Adding a stranger does not make a friendship; the server then reports is_friend as
        // pending.
        waitUntil("request sent") { server.userJson(stranger, me).get("is_friend").asString == "pending" }

        view.find(R.id.btnSearch).performClick()
        idle()
        (view.find(R.id.etSearchInput) as EditText).setText("Yul")
        idle()
        val found = rows(view.findViewById(R.id.friendsSearchResults))
        // Typing "Yul" leaves only the stranger among the search results.
        assertEquals(listOf("Yul Lee"), found.map { it.text(R.id.name) })
    }

    @Test
    fun searchInTheFriendsListOfSomeoneWhoIsNoFriendDoesNotCrash() {
        // Ada has no friendship with the viewer. Pressing search on her list only has to leave the
        // dialog visible.
        val me = person("Zed")
        val other = person("Ada")
        signInAs(me)
        val main = start(MainActivity::class.java)
        FriendsListDialog.newInstance(Gson().fromJson(server.userJson(other, me), User::class.java)).show(main.supportFragmentManager)
        val sheet = main.dialog(FriendsListDialog::class.java)
        sheet.requireView().find(R.id.btnSearch).performClick()
        idle()
        assertTrue(sheet.isVisible)
    }
}
