/*
 * Runs a one-to-one chat screen that relays ChatGlobal live events (new message, deletion, typing,
 * last seen) to an injected presenter, which reports back through the View callbacks below. The
 * presenter owns the message list; the adapter holds that same list, so the activity only sends
 * notify calls after the presenter changes it. Every history load goes through
 * prepareLoadChatMessages, whether it comes from the first load, swipe-to-refresh or pagination.
 * Outgoing text goes straight to SocketHelper rather than through the presenter. A Timer refreshes
 * the last-seen label every minute until onDestroy cancels it.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerChat
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.toast
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.lastSeenFormatted
import kotlinx.android.synthetic.main.activity_chat_single.*
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import timber.log.Timber

class ChatSingleActivity : BaseInjectActivity(), ChatSingleContract.View, View.OnClickListener {

    @Inject
    lateinit var presenter: ChatSinglePresenter
    /**
     * Read from the intent, where -1 means no target; onMessagesLoaded uses it once and then sets
     * it to null, so later page loads do not scroll again.
     */
    private var scrollToMessageId: Int? = null

    private lateinit var adapter: ChatSingleAdapter

    /**
     * True while no typing indicator is showing; onTyping uses it so that only one delayed hide
     * callback is pending at a time.
     */
    private var ended = true
    /**
     * Not final: updateLastSeenTimer puts a new Timer here when scheduling on a cancelled one
     * throws.
     */
    private var timer = Timer()
    /**
     * Set to true in onDestroy so that updateLastSeenTimer schedules nothing after the screen is
     * gone.
     */
    private var isTimerCanceled = false

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Clears the spinner that was turned on when a donation or event message was tapped and
     * getEvent started.
     */
    override fun onEventError(s: String) {
        refreshLayout.isRefreshing = false
        openInformationDialog(this, s)
    }

    /**
     * Injection and attachToView come before super.onCreate, so the base class already sees an
     * attached presenter when its onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NavigationTracker.CURRENT = 2
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_single)

        // The observers are tied to this activity's lifecycle, so socket events reach the
        // presenter only while the screen is active.
        ChatGlobal.onNewMessage.observe(this, Observer {
            presenter.onNewMessage(it)
        })
        ChatGlobal.onDestroyMessage.observe(this, Observer {
            presenter.onDestroyMessage(it)
        })
        ChatGlobal.onUserTyping.observe(this, Observer {
            presenter.onUserTyping(it)
        })
        ChatGlobal.onLastSeen.observe(this, Observer {
            presenter.onUserLastSeen(it)
        })

        // The conversation must be set before displayUserInfo, blockInputIfAnonymUser and
        // setupList run, because all three read it.
        presenter.conversation = intent.getParcelableExtra(EXTRA_CONVERSATION)
        scrollToMessageId = intent.getIntExtra(EXTRA_MESSAGE_ID, -1)
        // An id of -1 means the extra was absent; any other value triggers a profile request.
        intent.getIntExtra(EXTRA_USER_ID, -1).let {
            if (it != -1) presenter.getProfile(it)
        }

        displayUserInfo(presenter.conversation?.user)
        blockInputIfAnonymUser(presenter.conversation?.user)
        setupListeners()
        setupList()
        onSwipeRefreshLayoutPrepare(refreshLayout, SwipeRefreshLayout.OnRefreshListener { prepareLoadChatMessages() })
        // onResume calls launchSockets too, so on first start it runs both here and in onResume.
        presenter.launchSockets()
        prepareLoadChatMessages()
        isTimerCanceled = false
        updateLastSeenTimer()

        recyclerView.addOnScrollListener(object : PaginationListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                prepareLoadChatMessages()
            }
            // The listener decides the threshold, and this only toggles the scroll-to-bottom
            // button.
            override fun showScrollButton(show: Boolean) {
                btnScrollToBottom.visibility = if (show) View.VISIBLE else View.GONE
            }
            // Paging limits are checked in prepareLoadChatMessages
            override fun isLastPage(): Boolean {
                return false
            }
            override fun isLoading(): Boolean {
                return false
            }
        })
    }

    /**
     * Anonymous users get a dimmed edit field that takes no input and a send button that ignores
     * taps; opening their profile is blocked separately in onClick and onAvatarClick.
     */
    private fun blockInputIfAnonymUser(user: User?) {
        if (user != null && user.isAnonymUser()) {
            etMessageInput.isEnabled = false
            etMessageInput.alpha = 0.5f
            btnSendMessage.alpha = 0.5f
            btnSendMessage.isClickable = false
        }
    }

    /**
     * The single gate for history requests: it needs a network, a non-empty stored token, a
     * conversation, and a presenter that is neither loading nor out of pages.
     */
    private fun prepareLoadChatMessages() {
        if (isNetworkAvailable()) {
            val token = prefs.getObject("token", String::class.java)
            // A missing or empty token returns early and leaves the spinner as it is.
            if (TextUtils.isEmpty(token ?: "")) return

            if (presenter.conversation == null) return

            // If noPages or loading is true, the spinner is cleared instead, so a swipe or scroll
            // near the top does not leave it spinning.
            if (!presenter.noPages && !presenter.loading) {
                refreshLayout.isRefreshing = true
                presenter.loadChatMessages()
            } else {
                refreshLayout.isRefreshing = false
            }
        } else {
            noInternetConnection()
            refreshLayout.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.launchSockets()
        isTimerCanceled = false
        updateLastSeenTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        isTimerCanceled = true
        timer.cancel()
    }

    private fun setupListeners() {
        chatRoot.setOnClickListener(this, R.id.btnBackChat, R.id.btnSendMessage, R.id.tvToolbarTitle, R.id.userName, R.id.userThumb, R.id.btnScrollToBottom)

        // The keyboard's Done key clicks the send button, so both routes share onClick's checks;
        // returning true consumes the action.
        etMessageInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnSendMessage.performClick()
                true
            } else {
                false
            }
        }

        etMessageInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every non-empty change sends a typing event with the peer's user id and the
                // conversation id; clearing the field after a send does not.
                if (s?.isNotEmpty() == true) {
                    presenter.conversation?.let {
                        presenter.typing(it.user.id, it.id)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    private fun setupList() {
        // Picks the peer avatar's full url first, then its thumb url, and falls back to an empty
        // string.
        val avatar = presenter.conversation?.user?.avatar?.url ?: presenter.conversation?.user?.avatar?.thumb?.url ?: ""
        val userName = presenter.conversation?.user?.fullName() ?: "User"
        val selfAvatar = prefs.getObject("user_avatar", String::class.java) ?: ""
        // The presenter's messages list is passed by reference, so what the presenter adds or
        // removes becomes visible after the matching notify call.
        adapter = ChatSingleAdapter(presenter.messages, selfAvatar, avatar, userName, object : ItemClickListenerChat<ChatMessage> {
            override fun onItemClick(v: View, pos: Int, item: ChatMessage) {
                // Donation messages point to their event through eventId, and event messages
                // through their own id; each non-null part starts a getEvent request.
                item.message.donationMessage?.also {
                    refreshLayout.isRefreshing = true
                    presenter.getEvent(it.eventId)
                }

                item.message.eventMessage?.also {
                    refreshLayout.isRefreshing = true
                    presenter.getEvent(it.id)
                }
            }

            override fun onItemLongClick(v: View, pos: Int, item: ChatMessage, action: Boolean) {
                // Only the current user's own messages can be deleted; long clicks on other
                // messages do nothing.
                if (presenter.selfId != item.message.authorId) return

                openConfirmationDialog(
                    this@ChatSingleActivity,
                    getString(R.string.chat_delete_message_confirm),
                    isCancelable = true
                ) {
                    refreshLayout.isRefreshing = true
                    presenter.deleteMessage(item)
                }
            }

            override fun onAvatarClick(v: View, pos: Int, item: ChatMessage) {
                presenter.conversation?.user?.let {
                    if (!it.isAnonymUser()) {
                        showFriendProfile(v, it)
                    }
                }
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View?) {
        v?.also {
            when (v.id) {
                R.id.btnBackChat -> finish()
                R.id.btnSendMessage -> {
                    // Blank input after trimming is ignored, and the text is read and trimmed
                    // again for the send.
                    etMessageInput.text.toString().trim().let {
                        if (it.isEmpty()) return

                        if (isNetworkAvailable()) {
                            presenter.conversation?.let { conversation ->
                                val authToken = prefs.getObject("token", String::class.java) ?: ""
                                SocketHelper.sendMessage(this, authToken, etMessageInput.text.toString().trim(), conversation.id)
                            }
                            // The field is cleared whenever the network is up, even when no
                            // conversation exists and nothing was sent.
                            etMessageInput.setText("")
                        } else {
                            noInternetConnection()
                        }
                    }
                }
                R.id.tvToolbarTitle,
                R.id.userName,
                R.id.userThumb -> {
                    presenter.conversation?.user?.let {
                        if (!it.isAnonymUser()) {
                            showFriendProfile(v, it)
                        }
                    }
                }
                R.id.btnScrollToBottom -> {
                    // Position 0 is the newest message, since new items are inserted at index 0;
                    // near the top it scrolls smoothly all the way.
                    val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (firstPosition < Constants.MAX_ITEMS_BEFORE_FAST_SCROLL) {
                        recyclerView.smoothScrollToPosition(0)
                    } else {
                        // Jump close to the bottom first so the smooth scroll stays short
                        recyclerView.scrollToPosition(10)
                        // Posting waits for the layout after the jump, and then the smooth scroll
                        // covers the last ten items.
                        recyclerView.post {
                            recyclerView.smoothScrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Can run again after getProfile; in that case the adapter is rebuilt so the new avatar and
     * name reach the list, while on the first call from onCreate the adapter is not yet
     * initialized and is skipped.
     */
    override fun displayUserInfo(user: User?) {
        user?.let {
            userThumb.loadRoundCornersImageWithFallback(
                it.avatar?.url ?: it.avatar?.thumb?.url ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_8))
            tvToolbarTitle.text = it.fullName()

            Timber.e("request lastSeenFormatted 1, isTimerCanceled = $isTimerCanceled")
            tvLastSeen.text = it.lastSeen.lastSeenFormatted()

            if (::adapter.isInitialized) setupList()
        }
    }

    /**
     * Hides the keyboard, then adds the profile over the chat in fragmentContainer with a
     * back-stack entry, so Back returns to the chat.
     */
    fun showFriendProfile(v: View, user: User) {
        v.hideKeyboard()
        supportFragmentManager.beginTransaction().run {
            add(R.id.fragmentContainer, FriendProfileRedesignFragment.newInstance(user, Constants.Friendship.FRIEND, "Chat", true))
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Uses the user carried by a last-seen event, not the stored conversation.
     */
    override fun displayUserLastSeen(user: User) {
        Timber.e("request lastSeenFormatted 2, isTimerCanceled = $isTimerCanceled")
        tvLastSeen.text = user.lastSeen.lastSeenFormatted()
    }

    /**
     * Used by the minute timer; it reads the conversation's user and does nothing when the
     * conversation is null.
     */
    override fun displayUserLastSeen() {
        presenter.conversation?.let {
            Timber.e("request lastSeenFormatted 3, isTimerCanceled = $isTimerCanceled")
            tvLastSeen.text = it.user.lastSeen.lastSeenFormatted()
        }
    }

    /**
     * Stops the delete spinner; for example, pos 3 and count 2 remove rows 3 and 4.
     */
    override fun onMessageDeleted(pos: Int, count: Int) {
        refreshLayout.isRefreshing = false
        if (count == 1) {
            adapter.notifyItemRemoved(pos)
        } else {
            adapter.notifyItemRangeRemoved(pos, count)
        }
    }

    /**
     * Rebinds the whole list, then scrolls once to the requested message: a message with id 42 at
     * index 7 scrolls to 7, and an id that is not found scrolls to 0.
     */
    override fun onMessagesLoaded() {
        refreshLayout.isRefreshing = false
        adapter.notifyDataSetChanged()

        scrollToMessageId?.let { id ->
            val message = presenter.messages.firstOrNull { it.message.id == id }
            var position = 0
            message?.let {
                position = presenter.messages.indexOf(it)
            }
            // Posted so the scroll runs after the notifyDataSetChanged layout.
            recyclerView.post { recyclerView.scrollToPosition(position) }
            scrollToMessageId = null
        }
    }

    /**
     * New messages come in at index 0, the newest end, and the list then jumps there so they are
     * visible.
     */
    override fun notifyNewItemInserted(count: Int) {
        if (count == 1) {
            adapter.notifyItemInserted(0)
        } else {
            adapter.notifyItemRangeInserted(0, count)
        }
        recyclerView.scrollToPosition(0)
    }

    override fun notifyNewItemInserted() {
        // Notifies the last index, so a list of 5 messages gets position 4.
        adapter.notifyItemInserted(presenter.messages.size-1)
    }

    override fun onEmpty() {
        refreshLayout.isRefreshing = false
    }

    override fun onError(t: Throwable) {
        refreshLayout.isRefreshing = false
        toast("Error ${t.localizedMessage}")
    }

    override fun onLoadEvent(event: Event) {
        refreshLayout.isRefreshing = false
        EventDetailActivity.startActivity(this, event, false, event.user, "Chat", event.id)
    }

    /**
     * Shows the typing indicator in place of last seen for 4000 ms; further typing events in that
     * window are ignored, and stopTyping hides the indicator at once but leaves ended false until
     * the delayed callback runs.
     */
    override fun onTyping(userId: Int) {
        if (ended) {
            ended = false
            typingView.show()
            tvLastSeen.hide()
            typingView.postDelayed({
                typingView.hide()
                tvLastSeen.show()
                ended = true
            }, 4000)
        }
    }

    override fun stopTyping() {
        typingView.hide()
        tvLastSeen.show()
    }

    companion object {
        /**
         * Intent keys read back in onCreate.
         */
        private const val EXTRA_CONVERSATION = "extra_conversation"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_MESSAGE_ID = "extra_message_id"

        /**
         * Wraps the conversation and the optional ids into the intent extras read in onCreate.
         */
        fun startActivity(context: Context, conversation: Conversation, userId: Int? = null, messageId: Int? = null) {
            val intent = Intent(context, ChatSingleActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION, conversation)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_MESSAGE_ID, messageId)
            context.startActivity(intent)
        }
    }

    // Refreshes the last seen label once a minute on the main thread
    private fun updateLastSeenTimer() {
        // The Handler is bound to the thread that calls this method, which is the main thread from
        // onCreate and onResume; the TimerTask runs on the timer's own thread and must post to it
        // before touching views.
        val handler = Handler()
        val timerTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    try {
                        // Errors while updating the label are only printed, so one failure does
                        // not stop later ticks.
                        displayUserLastSeen()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        if (!isTimerCanceled) {
            try {
                // The first run has no delay, and it then repeats every 1000 * 60 = 60000 ms.
                timer.schedule(timerTask, 0, (1000 * 60).toLong())
            } catch (ex: IllegalStateException) {
                // Scheduling on a cancelled Timer throws IllegalStateException; a fresh Timer is
                // created and the method runs again to schedule on it.
                timer = Timer()
                updateLastSeenTimer()
            }
        }
    }
}
