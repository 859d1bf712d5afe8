/*
 * Robolectric tests of the friends tab. They cover its friends, incoming-request, outgoing-request
 * and suggestion lists, paging of suggestions, and the accept, decline, withdraw and add buttons.
 * Each test seeds people, friendships and requests on the server, signs in, opens the tab with
 * openFriendsTab, then waits for lists with shows. Each button's effect is checked in the lists
 * and on the server, through userJson's is_friend value or namesOnServer.
 */
package com.alrerex.giftwishes.friends

import android.view.View
import com.alrerex.giftwishes.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** The friends tab's lists and the request buttons. */
class FriendsTabTest : FriendsTestSupport() {

    @Test
    fun tabShowsFriendsRequestsAndSuggestionsPagedOnScroll() {
        val me = person("Tia", "Tab")
        val finn = person("Finn", "Friend")
        server.makeFriends(me, finn)
        server.sendFriendRequest(person("Ivy", "Incoming"), me)
        server.sendFriendRequest(me, person("Otto", "Outgoing"))
        // A friend of a friend comes first among the suggestions; more than a page of others follow.
        server.makeFriends(finn, person("Sue", "Suggested"))
        // Sue plus 21 extra people are more than the 20 suggestions the first page holds, so a
        // next page exists.
        repeat(21) { person("Extra", "Person$it") }
        signInAs(me)

        val tab = openFriendsTab()
        val suggested = tab.list(R.id.recyclerViewSuggestedFriends)
        waitUntil("the friend") { shows(tab.list(R.id.recyclerViewFriends), "Finn Friend") }
        waitUntil("the incoming request") { shows(tab.list(R.id.recyclerViewIncomingRequests), "Ivy Incoming") }
        waitUntil("the outgoing request") { shows(tab.list(R.id.recyclerViewOutgoingRequests), "Otto Outgoing") }
        waitUntil("the suggestions") { suggested.isShown && suggested.adapter!!.itemCount > 0 }
        assertEquals(listOf("Finn Friend"), names(tab.list(R.id.recyclerViewFriends)))
        assertEquals("Sue Suggested", names(suggested).first())
        // The first page holds exactly 20 suggestions.
        assertEquals(20, suggested.adapter!!.itemCount)

        // The suggestions are a horizontal strip: swiping towards its end asks for the next page.
        suggested.scrollBy(3000, 0)
        waitUntil("the next page of suggestions") { suggested.adapter!!.itemCount > 20 }
    }

    @Test
    fun addAcceptDeclineAndWithdraw() {
        val me = person("Tom", "Buttons")
        val ann = person("Ann", "Accepted")
        val dan = person("Dan", "Declined")
        val wes = person("Wes", "Withdrawn")
        val sam = person("Sam", "Added")
        server.sendFriendRequest(ann, me)
        server.sendFriendRequest(dan, me)
        server.sendFriendRequest(me, wes)
        // Sam is a friend of a friend, so he comes first among the suggestions.
        server.makeFriends(sam, person("Gus", "Between").also { server.makeFriends(me, it) })
        signInAs(me)
        val tab = openFriendsTab()
        val incoming = tab.list(R.id.recyclerViewIncomingRequests)
        val outgoing = tab.list(R.id.recyclerViewOutgoingRequests)
        val suggested = tab.list(R.id.recyclerViewSuggestedFriends)
        waitUntil("the requests") { shows(incoming, "Dan Declined") && shows(outgoing, "Wes Withdrawn") && shows(suggested, "Sam Added") }

        // Accepting moves Ann from the incoming list into the friends list.
        row(incoming, "Ann Accepted").findViewById<View>(R.id.btnAddToFriends).performClick()
        waitUntil("Ann among the friends") { shows(tab.list(R.id.recyclerViewFriends), "Ann Accepted") }
        assertEquals(listOf("Dan Declined"), names(incoming))
        assertEquals("true", server.userJson(ann, me).get("is_friend").asString)

        row(incoming, "Dan Declined").findViewById<View>(R.id.btnDeclineToFriends).performClick()
        // When the last incoming request is declined, the whole incoming list is hidden rather
        // than left empty.
        waitUntil("the incoming section to empty") { !incoming.isShown }
        // The server has no incoming requests left for me.
        assertEquals(emptyList<String>(), namesOnServer(me, "friend_requests", "friend_requests"))
        assertEquals("false", server.userJson(dan, me).get("is_friend").asString)

        // Withdrawing removes Wes from the outgoing list and from my sent requests on the server.
        row(outgoing, "Wes Withdrawn").findViewById<View>(R.id.btnRemove).performClick()
        waitUntil("the withdrawn request to go") { !names(outgoing).contains("Wes Withdrawn") }
        assertEquals(emptyList<String>(), namesOnServer(me, "friend_requests/mine", "friend_requests"))

        // Adding a suggestion moves Sam from the suggestions into the outgoing list, and the
        // server lists him as my only sent request.
        row(suggested, "Sam Added").findViewById<View>(R.id.btnAddToFriends).performClick()
        waitUntil("Sam among the outgoing requests") { shows(outgoing, "Sam Added") }
        assertEquals(false, names(suggested).contains("Sam Added"))
        assertEquals(listOf("Sam Added"), namesOnServer(me, "friend_requests/mine", "friend_requests"))
    }
}
