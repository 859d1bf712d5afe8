/*
 * Hosts the main screen. It builds four bottom-navigation items, keeps one tab fragment at a time
 * in the container, and routes launch and push intents to a tab or an event. currentTab stops a
 * visible tab from being rebuilt, and selectTab clears it to force a switch. Each switch shows
 * that tab's first unseen onboarding page in a separate container, and closing a page shows the
 * next one. Badges follow the unread counters in ChatGlobal. Back closes onboarding first, then
 * the most nested screen in the tab, then the activity.
 */
package com.alrerex.giftwishes.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.UnreadChatsAsync
import com.alrerex.giftwishes.UnreadFriendsRequestsAsync
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.ForceUpdateEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.ui.chat.ChatsListFragment
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsFragment
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment
import com.alrerex.giftwishes.utils.extensions.openAppNewVersionUpdateDialog
import com.alrerex.giftwishes.utils.extensions.openLinkInBrowser
import com.facebook.FacebookSdk

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: the events, chats, friends and profile tabs switched from the bottom
 * navigation, with the onboarding pages shown once over them.
 */
class MainActivity : BaseInjectActivity(), MainActivityContract.View, OnboardingFragment.OnboardingListener {

    companion object {
        // Menu item ids of the bottom navigation, in its order.
        const val TAB_EVENTS = 1
        const val TAB_CHATS = 2
        const val TAB_FRIENDS = 3
        const val TAB_PROFILE = 4

        /**
         * The conversation, message and user extras use literal keys instead, and handleIntent
         * reads them with the same strings.
         */
        private const val KEY_LANGUAGE = "language"
        private const val KEY_EVENT_ID = "event_id"
        private const val KEY_FRIEND_REQUEST = "friend_request"
        private const val TAG_ONBOARDING = "onboarding"

        /**
         * Main replaces the task, so Back does not return to the sign-in screens.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Restarts Main after a language change; the language is already saved in prefs.
         */
        fun startActivity(context: Context, language: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(KEY_LANGUAGE, language)
            context.startActivity(intent)
        }

        /**
         * Opens the chat list, which opens the conversation from these arguments.
         */
        fun getPushChatIntent(context: Context, conversationId: Int, messageId: Int, userId: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // A conversation id of 0 is read by handleIntent as no chat push, so this must be
            // non-zero to open the chat.
            intent.putExtra("conversation_id", conversationId)
            intent.putExtra("message_id", messageId)
            intent.putExtra("user_id", userId)
            return intent
        }

        fun getPushEventIntent(context: Context, eventId: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // handleIntent treats -1 as no event.
            intent.putExtra(KEY_EVENT_ID, eventId)
            return intent
        }

        fun getPushFriendRequestIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // A true value makes handleIntent open the friends tab.
            intent.putExtra(KEY_FRIEND_REQUEST, true)
            return intent
        }
    }

    @Inject lateinit var presenter: MainActivityPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    // -1 means no tab is shown yet. handleIntent opens the events tab only in that state, and
    // selectTab sets it back to -1 so showTab cannot skip.
    private var currentTab = -1

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is lateinit, so it must be injected before attachToView uses it, or the
        // access throws.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // These run before handleIntent shows the first tab, so the fragment callback already
        // watches an onboarding page added on that first tab.
        initBottomNavigation()
        observeBadges()
        keepSocketUnderOnboarding()

        rxEventBus.filteredObservable(ForceUpdateEvent::class.java)
                .subscribe({ showUpdateDialog(it.forceUpdate) }, { it.printStackTrace() })
                .addTo(destroyDisposable)
        // Both subscriptions go to the view's destroy disposable; checkAppVersion asks nothing
        // without a stored token.
        presenter.observe()
        presenter.checkAppVersion()

        // Called last because showTab needs the layout's container and bottomNavigation.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is routed the same way, but a tab that is already shown is kept unless the
        // intent is a chat or friend push.
        intent?.let { handleIntent(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the counters are refreshed after other screens.
        UnreadChatsAsync(this).updateUnreadChatsCounter()
        UnreadFriendsRequestsAsync(this).updateUnreadFriendsRequestsCounter()
    }

    private fun initBottomNavigation() {
        val menu = bottomNavigation.menu
        // Id and order both equal the tab constant, so the listener's itemId is the number showTab
        // expects, and the items sort from 1 to 4.
        menu.add(Menu.NONE, TAB_EVENTS, TAB_EVENTS, R.string.auth_tab_events)
        menu.add(Menu.NONE, TAB_CHATS, TAB_CHATS, R.string.auth_tab_chats)
        menu.add(Menu.NONE, TAB_FRIENDS, TAB_FRIENDS, R.string.auth_tab_friends)
        menu.add(Menu.NONE, TAB_PROFILE, TAB_PROFILE, R.string.auth_tab_profile)
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the navigation mark the item as selected.
            true
        }
    }

    /**
     * A push intent opens its own tab (or event); any other start opens the events tab.
     */
    private fun handleIntent(intent: Intent) {
        // 0 means the intent is not a chat push; the message id defaults to 0 and the user id to
        // -1.
        val conversationId = intent.getIntExtra("conversation_id", 0)
        when {
            conversationId != 0 -> {
                val args = Bundle()
                args.putInt("conversation_id", conversationId)
                args.putInt("message_id", intent.getIntExtra("message_id", 0))
                args.putInt("user_id", intent.getIntExtra("user_id", -1))
                // The ids reach ChatsListFragment as its arguments, e.g. conversation 12, message
                // 5 and user 7 give a fresh chats tab carrying those three values.
                selectTab(TAB_CHATS, args)
            }
            intent.getBooleanExtra(KEY_FRIEND_REQUEST, false) -> selectTab(TAB_FRIENDS)
            else -> {
                // Only the first intent picks the events tab, so an event push on a live screen
                // leaves the current tab in place.
                if (currentTab == -1) selectTab(TAB_EVENTS)
                val eventId = intent.getIntExtra(KEY_EVENT_ID, -1)
                // The event is loaded by the presenter and then opened on top of the tab.
                if (eventId != -1) presenter.openEvent(eventId)
            }
        }
    }

    private fun selectTab(tab: Int, args: Bundle? = null) {
        // Clearing the current tab forces a fresh fragment even for the tab already shown, so new
        // args are not lost.
        currentTab = -1
        showTab(tab, args)
        // If this fires the listener, showTab returns at once because currentTab already equals
        // tab.
        bottomNavigation.menu.findItem(tab)?.isChecked = true
    }

    private fun showTab(tab: Int, args: Bundle? = null) {
        // Tapping the tab already shown keeps its fragment and state.
        if (tab == currentTab) return
        currentTab = tab
        // Any unknown id falls back to the events tab.
        val fragment: Fragment = when (tab) {
            TAB_CHATS -> ChatsListFragment()
            TAB_FRIENDS -> FriendsFragment()
            TAB_PROFILE -> ProfileFragment.newInstance()
            else -> MyEventsFragment()
        }
        if (args != null) fragment.arguments = args
        // 0 events/profile, 1 chat list, 3 friends (2 is the single chat screen).
        NavigationTracker.CURRENT = when (tab) {
            TAB_CHATS -> 1
            TAB_FRIENDS -> 3
            else -> 0
        }
        // Pops the whole activity back stack so screens pushed over the old tab do not stay on top
        // of the new one.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        // Runs after currentTab is updated, so it checks the new tab's pages.
        showNextOnboarding()
    }

    private fun observeBadges() {
        // A null counter counts as 0, which removes the badge.
        ChatGlobal.onUnreadChatsCounter.observe(this, Observer { setBadge(TAB_CHATS, it ?: 0) })
        ChatGlobal.onUnreadFriendsRequestsCounter.observe(this, Observer { setBadge(TAB_FRIENDS, it ?: 0) })
    }

    private fun setBadge(tab: Int, count: Int) {
        // For example, a count of 3 shows a badge with 3, while 0 or less removes the badge.
        if (count > 0) {
            val badge = bottomNavigation.getOrCreateBadge(tab)
            badge.number = count
            badge.isVisible = true
        } else {
            bottomNavigation.removeBadge(tab)
        }
    }

    // Onboarding

    private fun onboardingLayout(view: OnboardingViews): Int = when (view) {
        OnboardingViews.FRIENDS_EVENTS -> R.layout.view_onboarding_friends_events
        OnboardingViews.MY_EVENTS -> R.layout.view_onboarding_my_events
        OnboardingViews.CHAT -> R.layout.view_onboarding_chat
        OnboardingViews.FRIENDS -> R.layout.view_onboarding_friends
        OnboardingViews.PROFILE -> R.layout.view_onboarding_profile
        OnboardingViews.EVENT_CREATED -> R.layout.view_onboarding_event_created
    }

    /**
     * The flag OnboardingFragment saves when it shows the page.
     */
    private fun onboardingKey(view: OnboardingViews): String = when (view) {
        OnboardingViews.FRIENDS_EVENTS -> "onboarding_tab_friends_events"
        OnboardingViews.MY_EVENTS -> "onboarding_tab_my_events"
        OnboardingViews.CHAT -> "onboarding_tab_chat"
        OnboardingViews.FRIENDS -> "onboarding_tab_friends"
        OnboardingViews.PROFILE -> "onboarding_tab_profile"
        OnboardingViews.EVENT_CREATED -> "onboarding_event_created"
    }

    // The events tab has two pages, MY_EVENTS first, shown one after another through
    // closeOnboarding; EVENT_CREATED belongs to no tab.
    private fun tabOnboardings(tab: Int): List<OnboardingViews> = when (tab) {
        TAB_EVENTS -> listOf(OnboardingViews.MY_EVENTS, OnboardingViews.FRIENDS_EVENTS)
        TAB_CHATS -> listOf(OnboardingViews.CHAT)
        TAB_FRIENDS -> listOf(OnboardingViews.FRIENDS)
        TAB_PROFILE -> listOf(OnboardingViews.PROFILE)
        else -> emptyList()
    }

    /**
     * An onboarding page closes the socket when its view is created, as every page does; the chats and
     * friends tabs under it still listen, so it is opened again for them.
     */
    private fun keepSocketUnderOnboarding() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // For example, a page opened over the chats tab reconnects, while a page over the
                // events or profile tab does not.
                if (f !is OnboardingFragment || (currentTab != TAB_CHATS && currentTab != TAB_FRIENDS)) return
                // Without a stored token there is no reconnect.
                val token = prefs.getObject("token", String::class.java) ?: ""
                if (token.isNotEmpty()) SocketHelper.connect(token)
            }
        }, false)
    }

    private fun showNextOnboarding() {
        // Shows at most one page, the first one without its flag; if every page was seen, nothing
        // happens.
        tabOnboardings(currentTab).firstOrNull { !isOnboardingSeen(it) }?.let { showOnboarding(it) }
    }

    // A missing flag counts as unseen.
    private fun isOnboardingSeen(view: OnboardingViews): Boolean =
            prefs.getObject(onboardingKey(view), Boolean::class.java) ?: false

    /**
     * Shows the page over the whole screen unless it was shown before.
     */
    fun showOnboarding(view: OnboardingViews) {
        // The tag check allows only one onboarding page at a time.
        if (isOnboardingSeen(view) || supportFragmentManager.findFragmentByTag(TAG_ONBOARDING) != null) return
        supportFragmentManager.beginTransaction()
                .add(R.id.onboardingContainer, OnboardingFragment.newInstance(onboardingLayout(view)), TAG_ONBOARDING)
                .commit()
    }

    override fun closeOnboarding() {
        supportFragmentManager.findFragmentByTag(TAG_ONBOARDING)?.let {
            // commitNow removes the page at once, so the tag lookup in showOnboarding no longer
            // finds it; with commit the next page would be skipped.
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        // The closed page is not shown again only if its flag is already saved.
        showNextOnboarding()
    }

    // MainActivityContract.View

    override fun openChatsList() {
        // selectTab also marks the chats item, so the navigation matches the shown tab.
        selectTab(TAB_CHATS)
    }

    override fun popBackStack() {
        // Pops the activity-level back stack only, not a tab's nested one.
        supportFragmentManager.popBackStack()
    }

    override fun openEvent(event: Event) {
        // The flag passed after the event is true when the event belongs to another user.
        EventDetailActivity.startActivity(this, event, event.userId != prefs.getSelfId(), event.user, eventId = event.id)
    }

    private fun showUpdateDialog(forceUpdate: Boolean) {
        // With a forced update, both buttons close the screen; otherwise the negative button only
        // dismisses the dialog.
        openAppNewVersionUpdateDialog(this, forceUpdate, onNegative = {
            if (forceUpdate) finish()
        }, onPositive = {
            openLinkInBrowser("https://play.google.com/store/apps/details?id=$packageName")
            if (forceUpdate) finish()
        })
    }

    /**
     * Facebook's login (facebook-login 5.15.3 takes no androidx Fragment) reports to this
     * activity, so its results are handed to the tab fragments, nested ones included, whose
     * CallbackManager waits for them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes stop at the default handling.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            forwardResult(supportFragmentManager.fragments, requestCode, resultCode, data)
        }
    }

    private fun forwardResult(fragments: List<Fragment>, requestCode: Int, resultCode: Int, data: Intent?) {
        // Depth first: each fragment gets the result before its children.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
            // childFragmentManager throws for a fragment that is not attached, so only added
            // fragments are searched.
            if (it.isAdded) forwardResult(it.childFragmentManager.fragments, requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // An open onboarding page takes Back first, and closing it may show the tab's next page.
        val onboarding = supportFragmentManager.findFragmentByTag(TAG_ONBOARDING)
        if (onboarding != null) {
            closeOnboarding()
        } else if (!popTabBackStack(supportFragmentManager.findFragmentById(R.id.container))) {
            super.onBackPressed()
        }
    }

    /**
     * Back closes the screen opened last inside the current tab (a profile, the search), the most
     * nested one first; false when the tab shows none.
     */
    private fun popTabBackStack(fragment: Fragment?): Boolean {
        // childFragmentManager would throw for a detached fragment, so such a fragment counts as
        // having nothing to close.
        if (fragment == null || !fragment.isAdded) return false
        val manager = fragment.childFragmentManager
        // Children are tried newest first, and only visible ones, so the screen on top closes
        // before anything under it.
        if (manager.fragments.asReversed().any { it.isVisible && popTabBackStack(it) }) return true
        // This level's own back stack is popped only after no child could close anything.
        return manager.backStackEntryCount > 0 && manager.popBackStackImmediate()
    }
}
