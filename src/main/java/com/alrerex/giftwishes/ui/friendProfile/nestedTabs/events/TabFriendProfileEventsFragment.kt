/*
 * Shows a friend's events as a list that can be refreshed by hand and that refreshes itself in the
 * background while the screen is resumed. newInstance packs the user, avatar, friendship and flags
 * into arguments, and onViewCreated hands them to the presenter before the first profile load. The
 * presenter owns the events list, and the adapter is built around that same list; the presenter
 * then calls back through the contract methods, such as eventsLoaded, profileLoaded and
 * cannotViewNonFriendEvents, to update the list, the spinner and the be-friends button. onResume
 * starts the background refresh timer and onPause cancels it, so the timer only runs while the
 * screen is resumed.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.ResumeFriendsTimerEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.ShowUserProfileEvent
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEvents
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.main.myEvents.adapter.FriendProfileEventsAdapter
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.drawable
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.fragment_tab_friend_profile_events.*

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * Serves as the contract's view for the presenter and as the click listener for btnBeFriends.
 */
class TabFriendProfileEventsFragment : BaseInjectFragment(), TabFriendProfileEventsContract.View,
    View.OnClickListener {

    companion object {
        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_USER_AVATAR = "extra_user_avatar"
        private const val EXTRA_FRIENDSHIP = "extra_friendship"
        private const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        private const val EXTRA_DEFINITELY_FROM_CHAT = "extra_definitely_from_chat"

        /**
         * The trailing parameters have defaults, so callers may pass only the user and the
         * friendship; the title and the chat flag are stored even when left at their defaults.
         */
        @JvmStatic
        fun newInstance(user: User, friendship: Friendship, toolbarTitle: String = "", definitelyFromChat: Boolean = false, userAvatar: String? = null) =
            TabFriendProfileEventsFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_USER, user)
                // Prefers the passed avatar, then the full avatar URL, then the thumbnail. It is
                // stored as null when none of them is present.
                bundle.putString(EXTRA_USER_AVATAR, userAvatar ?: user.avatar?.url ?: user.avatar?.thumb?.url)
                bundle.putSerializable(EXTRA_FRIENDSHIP, friendship)
                bundle.putString(EXTRA_TOOLBAR_TITLE, toolbarTitle)
                bundle.putBoolean(EXTRA_DEFINITELY_FROM_CHAT, definitelyFromChat)
                this.arguments = bundle
            }
    }

    /**
     * Set by presentationComponent.inject in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: TabFriendProfileEventsPresenter

    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Each dialog field is assigned anew on every matching click, so it holds only the dialog
     * opened last.
     */
    lateinit var likesEventDialog: LikesEventDialog
    lateinit var commentEventDialog: CommentEventDialog
    lateinit var shareEventToDMDialog: ShareEventToDMDialog

    override fun getPresenter(): BaseContract.Presenter<*>? {
        return presenter
    }

    /**
     * Set by onPause and cleared by onResume; while it is true, callAsynchronousTask schedules
     * nothing.
     */
    private var isTimerCanceled: Boolean = false
    private var adapterFriendProfile: FriendProfileEventsAdapter? = null
    /**
     * A var because a Timer cannot be reused once cancelled, so callAsynchronousTask swaps in a
     * fresh one.
     */
    private var timer = Timer()
    /**
     * Holds the task started by the latest tick and is replaced on every tick.
     */
    var timerEvery10sec: TimerEvery10sec? = null

    private var tabFriendProfileEventsClickListener: TabFriendProfileEventsClickListener? = null

    /**
     * The listener is told when the presenter's friendship is NOT_FRIEND or PENDING.
     */
    fun setListener(callback: TabFriendProfileEventsClickListener) {
        this.tabFriendProfileEventsClickListener = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NavigationTracker.CURRENT = 0
        return inflater.inflate(R.layout.fragment_tab_friend_profile_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come before attachToView and every other use of presenter, since both
        // fields are lateinit.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)

        // getBoolean already returns false for a missing key; the elvis covers a fragment created
        // without arguments.
        presenter.setDefinitelyFromChat(arguments?.getBoolean(EXTRA_DEFINITELY_FROM_CHAT) ?: false)
        presenter.setUser(arguments?.getParcelable(EXTRA_USER))
        presenter.setUserAvatar(arguments?.getString(EXTRA_USER_AVATAR))

        setupList()
        // The first load passes false; the timer passes true.
        presenter.getUserProfile(false)
        onSwipeRefreshLayoutPrepare(refreshLayout, SwipeRefreshLayout.OnRefreshListener {
            presenter.getUserProfile(false)
        })

        view.setOnClickListener(this, R.id.btnBeFriends)
    }

    /**
     * Runs on every detach, including when close pops the fragment.
     */
    override fun onDetach() {
        super.onDetach()
        rxEventBus.post(ResumeFriendsTimerEvent)
    }

    override fun onPause() {
        // Drops both the pending and the repeating runs; a cancelled Timer throws
        // IllegalStateException on the next schedule call.
        timer.cancel()
        isTimerCanceled = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isTimerCanceled = false
        callAsynchronousTask()
    }

    fun close() {
        parentFragmentManager.popBackStack()
    }

    // Silently reloads the user profile every 10 seconds; a cancelled timer is replaced by a new one
    private fun callAsynchronousTask() {
        // A Handler with no arguments binds to the calling thread's looper, which is the main
        // thread when called from onResume, so each tick is posted back there.
        val handler = Handler()
        // TimerTask.run executes on the Timer's own background thread, so it only posts to the
        // handler and does no work itself.
        val doAsynchronousTask: TimerTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        try {
                            // Each tick makes a new AsyncTask because an AsyncTask can be executed
                            // only once; execute is reached here on the handler's thread.
                            timerEvery10sec = TimerEvery10sec(presenter)
                            timerEvery10sec!!.execute()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
        if (!isTimerCanceled) {
            try {
                // The first run comes after 10000 ms, then one every 10000 ms, so a resumed screen
                // refreshes at 10 s, 20 s, 30 s and so on.
                timer.schedule(doAsynchronousTask, 10000, 10000)
            } catch (e: IllegalStateException) {
                // The fresh Timer lets the recursive call schedule again; it recurses once per
                // cancelled timer, as the new one is not cancelled.
                timer = Timer()
                callAsynchronousTask()
            }
        }
    }

    /**
     * Nested rather than inner, so it keeps only the presenter and not the fragment.
     */
    class TimerEvery10sec(val presenter: TabFriendProfileEventsPresenter) : AsyncTask<Void, Int, String>() {
        override fun doInBackground(vararg params: Void?): String {
            // Runs on the AsyncTask background thread, not on the main thread.
            presenter.getUserProfile(true)
            return "s"
        }
    }

    /**
     * silentRefresh only decides whether the spinner is shown; the event load runs either way.
     * Nothing happens when the fragment has no activity.
     */
    override fun prepareLoadEvents(silentRefresh: Boolean) {
        activity?.let {
            if (it.isNetworkAvailable()) {
                if (!silentRefresh) refreshLayout?.isRefreshing = true
                presenter.getEvents()
            } else {
                // Without a network the events are not requested, and any spinner still showing is
                // stopped.
                noInternetConnection()
                refreshLayout?.isRefreshing = false
            }
        }
    }

    private fun setupList() {
        // The adapter and the presenter share one list, so notifyDataSetChanged in eventsLoaded
        // shows whatever the presenter has put into it.
        val events = presenter.events
        val clickListenerEvents = setClickListener()
        val userAvatar = presenter.getUserAvatar()
        adapterFriendProfile  = FriendProfileEventsAdapter(events, clickListenerEvents, rxEventBus, false, userAvatar)
        // Built once per view, so a later update only needs a notify call on this adapter.
        recyclerView.adapter = adapterFriendProfile
        recyclerView.setHasFixedSize(true)
    }

    private fun setClickListener(): ItemClickListenerEvents<Event> {
        return object : ItemClickListenerEvents<Event> {
            override fun onItemClick(view: View, pos: Int, item: Event) {
                startEventDetailActivity(item, true)
            }

            /**
             * Left empty; the friend's profile is already the screen being shown.
             */
            override fun showFriendProfile(view: View, pos: Int, item: Event) {}

            override fun shareFriendsEvent(view: View, pos: Int, item: Event) {
                // The photo falls back from the full URL to the thumbnail, then to an empty string
                // when the event has neither.
                shareEventToDMDialog = ShareEventToDMDialog.newInstance(
                    item.id,
                    presenter.getFriends(),
                    item.photo?.url ?: item.photo?.thumb?.url ?: ""
                )
                shareEventToDMDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                shareEventToDMDialog.show(presenter.getFriends(), provideSupportFragmentManager())
            }

            override fun commentFriendsEvent(view: View, pos: Int, item: Event) {
                val commentExtra =
                    prefs.getCommentExtra(item.id, item.userId)
                commentEventDialog =
                    CommentEventDialog.newInstance(commentExtra)
                commentEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                commentEventDialog.show(provideSupportFragmentManager())
                commentEventDialog.setListener(object: CommentDialogClickListener {
                    override fun fetchLikesAndComments(eventId: Int) {
                        // Reloads a single event into the shared list, so the likes and comment
                        // counts update after commenting.
                        presenter.getEvent(eventId, presenter.events)
                    }

                    override fun showUserProfile(userId: Int) {
                        // The elvis binds tighter than ==, so this compares with the profile
                        // owner's id, or with -1 when there is no user; tapping the owner (id 42
                        // on id 42's profile) does nothing.
                        if (userId == presenter.getUser()?.id ?: -1) {
                            return
                        }
                        refreshLayout?.isRefreshing = true
                        presenter.getProfile(userId)
                    }
                })
            }

            override fun likeEvent(view: View, pos: Int, item: Event) {
                // The status is read before the toggle: a liked event (true) is unliked and gets
                // the black icon, an unliked one is liked and gets the colour icon.
                val finalLikeStatus = item.likeStatus
                if (finalLikeStatus) {
                    presenter.removeLike(item.id, presenter.events)
                    view.setBackgroundResource(R.drawable.ic_btn_yeay_black)
                } else {
                    presenter.addLike(item.id, presenter.events)
                    view.setBackgroundResource(R.drawable.ic_btn_yeay_color)
                }
                // The icon changes at once; the reload then brings the list's data up to date.
                presenter.getEvents()
            }

            override fun showLikes(item: Event) {
                likesEventDialog = LikesEventDialog.newInstance(item.id)
                likesEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                likesEventDialog.show(provideSupportFragmentManager())
                likesEventDialog.setListener(object: LikeDialogClickListener {
                    override fun showUserProfile(userId: Int) {
                        if (userId == presenter.getUser()?.id ?: -1) {
                            return
                        }
                        refreshLayout?.isRefreshing = true
                        presenter.getProfile(userId)
                    }
                })
            }
        }
    }

    /**
     * The dialog cannot be dismissed from outside, so the user must pick yes or cancel; cancel
     * only closes it.
     */
    override fun confirmToDeleteFriend(user: User) {
        refreshLayout?.isRefreshing = false
        val builder = MaterialAlertDialogBuilder(activityContext)
        builder.setMessage(getString(R.string.delete_friend_confirm, user.fullName()))
        builder.setCancelable(false)
        builder.setPositiveButton(string(R.string.yes)) { _, _ ->
            refreshLayout?.isRefreshing = true
            presenter.deleteFriend(user.id)
        }
        // The label is upper-cased with the device locale, while the positive label is used
        // unchanged.
        builder.setNegativeButton(string(R.string.cancel).toUpperCase(Locale.getDefault())) { _, _ -> }
        builder.create().show()
    }

    override fun onNewConversationStarted(conversation: Conversation) {
        refreshLayout?.isRefreshing = false
        ChatSingleActivity.startActivity(activityContext, conversation)
    }

    override fun showUserProfile(user: User) {
        refreshLayout?.isRefreshing = false
        rxEventBus.post(ShowUserProfileEvent(user))
    }

    /**
     * A non-empty result hides every empty and non-friend state before the list is redrawn.
     */
    override fun eventsLoaded() {
        tvEventsEmpty?.hide()
        tvNonFriend?.hide()
        btnBeFriends?.hide()
        refreshLayout?.isRefreshing = false
        adapterFriendProfile?.notifyDataSetChanged()
    }

    override fun eventsEmpty() {
        refreshLayout?.isRefreshing = false
        tvEventsEmpty?.show()
        tvNonFriend?.hide()
    }

    /**
     * Only the button is updated here; FRIEND and any other status change nothing.
     */
    override fun profileLoaded(user: User) {
        when (user.friendshipStatus) {
            Friendship.NOT_FRIEND -> {
                setNoFriend()
            }
            Friendship.FRIEND -> {
                setFriend()
            }
            Friendship.PENDING -> {
                setPending()
            }
            else -> {}
        }
    }

    override fun friendDeleted() {
        refreshLayout?.isRefreshing = false
    }

    override fun startEventDetailActivity(event: Event, friendProfile: Boolean) {
        EventDetailActivity.startActivity(activityContext, event, friendProfile, presenter.getUser())
    }

    /**
     * The events are reloaded without the spinner; a request that is not yet accepted leaves the
     * button disabled as sent.
     */
    override fun onFriendRequestAdded(acceptedFriend: Boolean) {
        refreshLayout?.isRefreshing = false
        prepareLoadEvents(true)
        if (!acceptedFriend) {
            updateBeFriendButton(false)
        }
    }

    override fun onError(t: Throwable) {
        refreshLayout?.isRefreshing = false
        toast("Error " + t.localizedMessage)
    }

    override fun hideProgress() {
        refreshLayout?.isRefreshing = false
    }

    override fun notifyItemChanged(pos: Int) {
        adapterFriendProfile?.notifyItemChanged(pos)
    }

    /**
     * Shown when the events are closed to this user; NOT_FRIEND offers an active button, PENDING a
     * disabled one, and FRIEND or any other status only shows the text and button.
     */
    override fun cannotViewNonFriendEvents() {
        tvNonFriend?.show()
        btnBeFriends?.show()
        when (presenter.getFriendship()) {
            Friendship.NOT_FRIEND -> {
                tabFriendProfileEventsClickListener?.setNotFriend()
                updateBeFriendButton(true)
            }
            Friendship.PENDING -> {
                tabFriendProfileEventsClickListener?.setFriendPending()
                updateBeFriendButton(false)
            }
            else -> {}
        }
    }

    private fun setFriend() {

    }

    private fun setNoFriend() {
        updateBeFriendButton(true)
    }

    private fun setPending() {
        updateBeFriendButton(false)
    }

    /**
     * true gives an enabled "be friends" button wired to onClick; false disables it and removes
     * its listener, so a sent request cannot be sent twice.
     */
    private fun updateBeFriendButton(state: Boolean) {
        btnBeFriends?.show()
        if (state) {
            btnBeFriends?.isEnabled = true
            btnBeFriends?.setOnClickListener(this)
            btnBeFriends?.text = getString(R.string.be_friends)
            btnBeFriends?.setTextColor(color(activityContext, R.color.colorBlack))
            btnBeFriends?.background = drawable(activityContext, R.drawable.bg_round_be_friends_5)
        } else {
            btnBeFriends?.isEnabled = false
            btnBeFriends?.setOnClickListener(null)
            btnBeFriends?.text = getString(R.string.friend_request_sent)
            btnBeFriends?.setTextColor(color(activityContext, R.color.colorGreyLight2))
            btnBeFriends?.background = drawable(activityContext, R.drawable.bg_round_5_disabled)
        }
    }

    override fun onClick(v: View?) {
        // Only btnBeFriends is handled; clicks on any other view id do nothing.
        when(v?.id) {
            R.id.btnBeFriends -> {
                refreshLayout?.isRefreshing = true
                // The presenter picks the action from the current friendship; the spinner stays on
                // until a callback such as onFriendRequestAdded or hideProgress turns it off.
                presenter.addOrDeleteFriend()
            }
        }
    }
}
