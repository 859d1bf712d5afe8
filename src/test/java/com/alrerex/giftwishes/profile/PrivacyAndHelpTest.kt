/*
 * Opens rows of the profile tab and drives the screens they start. In the story privacy screen,
 * hiding stories from one of two friends must be saved on the server. In the help list a row
 * toggles its answer, and the ask-a-question screen refuses an empty message and sends a trimmed
 * one. openProfileRow signs in, starts Main, opens the profile tab and taps the row with the given
 * title; rowWithText finds a row by any text inside it.
 */
package com.alrerex.giftwishes.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.help.HelpActivity
import com.alrerex.giftwishes.ui.help.ask.AskQuestionActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Story privacy, help and asking a question, opened from the profile tab. */
class PrivacyAndHelpTest : AppTest() {

    /**
     * The title is passed as a function of Main, so it is read from the started Main's resources.
     */
    private fun openProfileRow(userId: Int, title: (MainActivity) -> String) {
        signInAs(userId)
        val main = start(MainActivity::class.java)
        main.tapProfileTab().requireView().findViewById<RecyclerView>(R.id.recyclerView).rowWithText(title(main)).performClick()
        idle()
    }

    /** The row of a list that shows [text] somewhere in it. */
    private fun RecyclerView.rowWithText(text: String): View {
        // Measures the list and lays it out at 1000 by 4000 so its rows exist as children; only
        // those rows are searched, and first throws if none of them shows the text.
        measure(0, 0); layout(0, 0, 1000, 4000)
        return (0 until childCount).map { getChildAt(it) }.first { row -> row.texts().any { it == text } }
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun hidesStoriesFromChosenFriends() {
        val me = server.createUser("Ann", "Lee", "annprivacy", "secret1")
        val bob = server.createUser("Bob", "Stone", "bobprivacy", "secret1")
        val cid = server.createUser("Cid", "Moor", "cidprivacy", "secret1")
        server.makeFriends(me, bob)
        server.makeFriends(me, cid)
        openProfileRow(me) { it.getString(R.string.profile_item_privacy) }

        val privacy = follow() as PrivacyActivity
        privacy.findViewById<RecyclerView>(R.id.recyclerView).rowWithText("Story").performClick()
        idle()
        privacy.click(R.id.tvHidedStoriesCount)
        val friends = privacy.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two friends were made, so two rows are expected; hiding from one must leave exactly that
        // friend in the server's hidden list.
        waitUntil("friends listed") { friends.adapter?.itemCount == 2 }
        friends.rowWithText("Bob Stone").performClick()
        idle()
        val done = privacy.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById<View>(R.id.btnDone)
        assertTrue(done.isShown)
        done.performClick()

        waitUntil("saved on the server") { server.storyHiddenFrom(me) == listOf(bob) }
    }

    @Test
    fun helpRowExpandsAndAQuestionIsSent() {
        val me = server.createUser("Ann", "Lee", "annhelp", "secret1")
        openProfileRow(me) { it.getString(R.string.help_title) }

        val help = follow() as HelpActivity
        val list = help.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(14, list.adapter!!.itemCount)
        val row = list.rowWithText("What is GiftMyWish?")
        val answer = row.findViewById<View>(R.id.subTitle)
        // The answer's starting visibility is read rather than assumed, so the test only checks
        // that one tap flips it.
        val wasShown = answer.visibility == View.VISIBLE
        row.performClick()
        assertEquals(!wasShown, answer.visibility == View.VISIBLE)

        help.click(R.id.btnAskQuestion)
        val ask = follow() as AskQuestionActivity
        ask.click(R.id.btnSend)
        assertEquals(ask.getString(R.string.ask_your_question), lastToast())
        assertTrue(server.helpsOf(me).isEmpty())

        // An empty send was refused with a toast and stored nothing; this text is stored without
        // its surrounding spaces.
        ask.type(R.id.etMessageField, "  How do I withdraw?  ")
        ask.click(R.id.btnSend)
        waitUntil("question sent") { ask.isFinishing }
        assertEquals(ask.getString(R.string.thanks_for_your_question), lastToast())
        assertEquals(listOf("How do I withdraw?"), server.helpsOf(me))
    }
}
