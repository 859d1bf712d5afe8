/*
 * Checks MainActivity as a signed-in user sees it: where the splash leads, which fragment each
 * bottom tab shows and the tracker value it sets, and the onboarding pages on first run. It also
 * checks an onboarding page on a short screen, the badge counts for unread chats and friend
 * requests, and the update dialog driven by the version the server reports. signedIn runs before
 * each test, setting the server version to 3.0.0 unforced and signing in a newly created user, so
 * every test starts from the same state. Small extensions read the container fragments, gather
 * view texts and switch tabs, idling after each switch.
 */
package com.alrerex.giftwishes.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.fcm.FCMService
import com.alrerex.giftwishes.ui.chat.ChatsListFragment
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsFragment
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment
import com.alrerex.giftwishes.ui.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The main screen, its tabs, onboarding, badges, update dialog and push intents. */
class MainScreenTest : AppTest() {

    /**
     * The signed-in user's id, set anew before each test.
     */
    private var me = 0

    @Before
    fun signedIn() {
        server.setAppVersion("3.0.0", false)
        // The time suffix keeps usernames apart between tests; for example, a nanoTime ending in
        // 123456789 gives 123456789 % 100000 = 56789, so the username is "mia56789".
        me = server.createUser("Mia", "Stone", "mia" + System.nanoTime() % 100000, "secret1")
        signInAs(me)
    }

    private fun main(intent: Intent? = null) = start(MainActivity::class.java, intent)

    /**
     * The fragment currently in the tab container, or null if there is none.
     */
    private val MainActivity.tab: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Null when no onboarding page is showing, for example after the last one is closed.
     */
    private val MainActivity.onboarding: OnboardingFragment?
        get() = supportFragmentManager.findFragmentById(R.id.onboardingContainer) as OnboardingFragment?

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Setting selectedItemId on the BottomNavigationView runs the same selection listener a tap
     * would, and idle() lets the resulting fragment transaction finish.
     */
    private fun MainActivity.tapTab(id: Int) {
        bottomNavigation.selectedItemId = id
        idle()
    }

    @Test
    fun fromSplashWithAStoredTokenMainOpensOnTheEventsTab() {
        server.createEvent(me, "Spring party", "At home", "Kite", 20.0)
        start(SplashActivity::class.java)
        // The clock moves 1100 ms past launch before the test follows the activity the splash
        // started.
        advance(1100)
        val main = follow() as MainActivity
        assertTrue(main.tab is MyEventsFragment)
        assertEquals(MainActivity.TAB_EVENTS, main.bottomNavigation.selectedItemId)
        // The events list lives in a child fragment of the events tab, not in the tab itself.
        val myEvents = main.tab!!.childFragmentManager.fragments.filterIsInstance<MyEventsTabFragment>().single()
        waitUntil("my events listed") { "Spring party" in myEvents.requireView().texts() }
    }

    @Test
    fun switchingTabsShowsEachTabsScreen() {
        val main = main()
        main.tapTab(MainActivity.TAB_CHATS)
        assertTrue(main.tab is ChatsListFragment && main.tab!!.isResumed)
        // The test expects NavigationTracker.CURRENT to be 1 for chats, 3 for friends, and 0 for
        // both profile and events.
        assertEquals(1, NavigationTracker.CURRENT)
        main.tapTab(MainActivity.TAB_FRIENDS)
        assertTrue(main.tab is FriendsFragment && main.tab!!.isResumed)
        assertEquals(3, NavigationTracker.CURRENT)
        main.tapTab(MainActivity.TAB_PROFILE)
        assertTrue(main.tab is ProfileFragment && main.tab!!.isResumed)
        assertEquals(0, NavigationTracker.CURRENT)
        main.tapTab(MainActivity.TAB_EVENTS)
        assertTrue(main.tab is MyEventsFragment && main.tab!!.isResumed)
        assertEquals(0, NavigationTracker.CURRENT)
    }

    @Test
    fun firstRunShowsEachOnboardingPageOnceAndATapClosesIt() {
        val main = main()
        // A tap on the root of a page closes it. On first run the my-events page is followed by
        // the friends-events page, and then by nothing.
        assertTrue(main.string(R.string.auth_onboarding_my_events) in main.onboarding!!.requireView().texts())
        main.click(R.id.rootOnboardingView)
        assertTrue(main.string(R.string.auth_onboarding_friends_events) in main.onboarding!!.requireView().texts())
        main.click(R.id.rootOnboardingView)
        assertNull(main.onboarding)
        main.tapTab(MainActivity.TAB_CHATS)
        // The chat page appears on the first visit to the chats tab only.
        assertTrue(main.string(R.string.auth_onboarding_chat) in main.onboarding!!.requireView().texts())
        main.click(R.id.rootOnboardingView)
        assertNull(main.onboarding)
        main.tapTab(MainActivity.TAB_EVENTS)
        assertNull(main.onboarding)
        // A new MainActivity shows no page either, so the record of seen pages outlives the
        // activity.
        assertNull(main().onboarding)
    }

    @Test
    fun theEventCreationPageKeepsItsSubtitleOnAShortScreen() {
        // A 360 by 640 dp screen at mdpi, so the page cannot be taller than 640 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-mdpi")
        val main = main()
        main.supportFragmentManager.beginTransaction()
            .replace(R.id.onboardingContainer, OnboardingFragment.newInstance(R.layout.view_onboarding_event_creation)).commitNow()
        idle()
        val page = main.onboarding!!.requireView()
        val subtitle = page.findViewById<View>(R.id.subtitle)
        assertTrue(page.height in 1..640)
        // The subtitle's bottom edge (y plus height) must stay within the page's height.
        assertTrue("subtitle at ${subtitle.y}", subtitle.y + subtitle.height <= page.height)
    }

    @Test
    fun unreadChatsAndFriendRequestsShowAsBadges() {
        val bob = server.createUser("Bob", "Ray", "bob" + System.nanoTime() % 100000, "secret1")
        val eve = server.createUser("Eve", "Kim", "eve" + System.nanoTime() % 100000, "secret1")
        // Bob and Eve each send one message in their own conversation with me, so the chats badge
        // should read 2.
        server.speak(bob, server.conversationOf(bob, me), "hi")
        server.speak(eve, server.conversationOf(eve, me), "hello")
        server.sendFriendRequest(bob, me)
        val main = main()
        waitUntil("badges") {
            main.bottomNavigation.getBadge(MainActivity.TAB_CHATS)?.number == 2 &&
                    main.bottomNavigation.getBadge(MainActivity.TAB_FRIENDS)?.number == 1
        }
        assertNull(main.bottomNavigation.getBadge(MainActivity.TAB_PROFILE))
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        server.setAppVersion("2.9.5", true) // an older one asks for nothing, forced or not
        main()
        // assertThrows passes only if waitUntil gives up after 1500 ms without any dialog
        // appearing.
        assertThrows(AssertionError::class.java) { waitUntil("an update dialog", 1500) { ShadowAlertDialog.getLatestDialog() != null } }

        // A newer unforced version shows a dialog whose negative button dismisses it and leaves
        // Main running.
        server.setAppVersion("3.1.0", false)
        val main = main()
        waitUntil("update dialog") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing || main.isFinishing)

        server.setAppVersion("3.1.0", true)
        val forced = main()
        // The check it != dialog skips the earlier, dismissed dialog, which getLatestDialog could
        // still return.
        waitUntil("forced update dialog") { ShadowAlertDialog.getLatestDialog().let { it != dialog && it?.isShowing == true } }
        val update = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // A forced update hides the negative button. The positive button must start a VIEW intent
        // whose data names the app's package, and must finish Main.
        assertFalse(update.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // nextStartedActivity returns the intent the app started, read from the application's
        // shadow.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains(app.packageName))
        assertTrue(forced.isFinishing)
    }

    /** Delivers [data] to the push service as Firebase would and returns the notification's intent. */
    private fun push(data: Map<String, String>): Intent {
        // Robolectric builds the service and runs its create step before the message is delivered.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(data))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // last() takes the most recent notification, and the intent saved in its content
        // PendingIntent is what tapping it would launch.
        val notification = shadowOf(manager).allNotifications.last()
        return shadowOf(notification.contentIntent).savedIntent
    }

    private fun Context.string(id: Int) = getString(id)
}
