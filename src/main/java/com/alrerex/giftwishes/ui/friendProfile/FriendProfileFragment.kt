/*
 * Shows another user's profile with their avatar, name, event and friend counts, last-seen time
 * and an add/remove-friend button, plus a child container that stacks an events tab or a friends
 * tab. newInstance packs the arguments, and onViewCreated injects the presenter, copies those
 * arguments into presenter fields (initUI, then fetchUserFriendship) and opens the events tab. The
 * presenter answers through the view callbacks below. These switch the friend button between three
 * looks (minus, plus, dimmed timer) and stop the swipe-refresh spinner that each user action
 * starts.
 */
package com.alrerex.giftwishes.ui.friendProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.Constants.Friendship.*
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.ResumeFriendsTimerEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsClickListener
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsFragment
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsFragment
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.loadImage
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.lastSeenFormatted
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import javax.inject.Inject
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_friend_profile.*
import timber.log.Timber

class FriendProfileFragment : BaseInjectFragment(), FriendProfileContract.View,
    View.OnClickListener {

    /**
     * Holds user, userAvatar, friendship and definitelyFromChat, which this fragment writes from
     * its arguments. It is injected only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: FriendProfilePresenter
    /**
     * Used only in onDetach to post ResumeFriendsTimerEvent.
     */
    @Inject lateinit var rxEventBus: RxEventBus

    companion object {
        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_USER_AVATAR = "extra_user_avatar"
        private const val EXTRA_FRIENDSHIP = "extra_friendship"
        private const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        /**
         * When true, the direct-message button pops back to the previous screen instead of
         * starting a new conversation.
         */
        private const val EXTRA_DEFINITELY_FROM_CHAT = "extra_definitely_from_chat"

        @JvmStatic
        fun newInstance(user: User, friendship: Friendship, toolbarTitle: String = "",
                        definitelyFromChat: Boolean = false, userAvatar: String? = null): FriendProfileFragment {
            val fragment = FriendProfileFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_USER, user)
            // Picks the first non-null of the explicit userAvatar, the avatar URL and the
            // thumbnail URL; e.g. userAvatar null, url null, thumb "t" stores "t", and all null
            // stores null.
            args.putString(EXTRA_USER_AVATAR, userAvatar ?: user.avatar?.url ?: user.avatar?.thumb?.url)
            args.putSerializable(EXTRA_FRIENDSHIP, friendship)
            args.putString(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            args.putBoolean(EXTRA_DEFINITELY_FROM_CHAT, definitelyFromChat)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NavigationTracker.CURRENT = 0
        return inflater.inflate(R.layout.fragment_friend_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inject and attach come first because initUI and fetchUserFriendship write presenter
        // fields.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)
        initUI()
        setOnClickListener(view, this, R.id.btnTabEvents, R.id.btnTabEvents2, R.id.btnTabFriends, R.id.btnTabFriends2,
            R.id.btnClose, R.id.btnAddToFriends, R.id.btnSendDirectMessage)
        onSwipeRefreshLayoutPrepare(refreshLayout as SwipeRefreshLayout, null)
        fetchUserFriendship()
        // Needs presenter.user set by initUI, because showEventsTab dereferences it with !!.
        showEventsTab()
    }

    private fun showEventsTab() {
        val fragment = childFragmentManager.findFragmentById(R.id.layoutRoot)
        // findFragmentById returns the fragment most recently added to layoutRoot, so clicking the
        // already visible tab does nothing instead of stacking a duplicate.
        if (fragment != null && fragment is TabFriendProfileEventsFragment) return

        // The selected tab gets the left-right border and the other tab also gets a bottom border,
        // which marks which tab is selected.
        btnTabFriends2.background = ContextCompat.getDrawable(activityContext!!, R.drawable.bg_border_bottom_left_right)
        btnTabEvents2.background = ContextCompat.getDrawable(activityContext!!, R.drawable.bg_border_left_right)

        val eventsFragment = TabFriendProfileEventsFragment.newInstance(presenter.user!!, presenter.friendship)
        // Lets the events tab switch this fragment's friend button to pending or not-friend.
        eventsFragment.setListener(object: TabFriendProfileEventsClickListener {
            override fun setFriendPending() {
                this@FriendProfileFragment.setPending()
            }
            override fun setNotFriend() {
                this@FriendProfileFragment.setNoFriend()
            }
        })
        // Uses add rather than replace, so earlier tabs stay underneath and every switch pushes a
        // back-stack entry; events→friends→events leaves three entries.
        childFragmentManager.beginTransaction().apply {
            add(R.id.layoutRoot, eventsFragment)
            addToBackStack(null)
        }.commit()
    }

    private fun showFriendsTab() {
        val fragment = childFragmentManager.findFragmentById(R.id.layoutRoot)
        if (fragment != null && fragment is TabFriendProfileFriendsFragment) return

        btnTabEvents2.background = ContextCompat.getDrawable(activityContext!!, R.drawable.bg_border_bottom_left_right)
        btnTabFriends2.background = ContextCompat.getDrawable(activityContext!!, R.drawable.bg_border_left_right)

        // Passes the id as-is, which is null when no user was supplied.
        val friendsFragment = TabFriendProfileFriendsFragment.newInstance(presenter.user?.id)

        childFragmentManager.beginTransaction().apply {
            add(R.id.layoutRoot, friendsFragment)
            addToBackStack(null)
        }.commit()
    }

    override fun onDetach() {
        super.onDetach()
        // Posted on every detach, whether the fragment leaves through close(), btnClose or system
        // back.
        rxEventBus.post(ResumeFriendsTimerEvent)
    }

    fun close() {
        parentFragmentManager.popBackStack()
    }

    private fun initUI() {
        // Falls back to false when arguments are absent.
        presenter.definitelyFromChat = arguments?.getBoolean(EXTRA_DEFINITELY_FROM_CHAT, false) ?: false
        presenter.user = arguments?.getParcelable(EXTRA_USER)
        presenter.userAvatar = arguments?.getString(EXTRA_USER_AVATAR)
        // Resets the button to enabled before any friendship is known; fetchUserFriendship and
        // profileLoaded adjust it afterwards.
        btnAddToFriends.alpha = 1f
        btnAddToFriends.isClickable = true
        btnAddToFriends.isEnabled = true
        // With no user parcel this block is skipped, and photo, name and counts keep their layout
        // defaults.
        presenter.user?.let { user ->
            photo.loadRoundCornersImageWithFallback(user.avatar?.url ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_10), transformationType = RoundedCornersTransformation.CornerType.RIGHT)
            photo.setOnClickListener {
                // The preview tries the full URL, then the thumbnail, then an empty string.
                ImagePreviewActivity.startActivity(it.context, user.avatar?.url ?: user.avatar?.thumb?.url ?: "")
            }
            tvName.text = user.fullName()
            // Null counts display as "0".
            btnTabEvents2.text = user.eventsCount?.toString() ?: "0"
            btnTabFriends2.text = user.friendsCount?.toString() ?: "0"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnClose -> parentFragmentManager.popBackStack()
            R.id.btnTabEvents, R.id.btnTabEvents2 -> showEventsTab()
            R.id.btnTabFriends, R.id.btnTabFriends2 -> showFriendsTab()
            R.id.btnAddToFriends -> {
                // The spinner runs until the presenter answers through confirmToDeleteFriend,
                // onFriendRequestAdded, friendDeleted or onError.
                refreshLayout?.isRefreshing = true
                presenter.addOrDeleteFriend()
            }
            R.id.btnSendDirectMessage -> {
                // Opened from a chat, so going back returns to that conversation.
                if (!presenter.definitelyFromChat) {
                    refreshLayout?.isRefreshing = true
                    presenter.startNewConversation()
                } else parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onShowFriendProfile(user: User) {
        // The nested profile gets UNKNOWN friendship, so fetchUserFriendship only loads the
        // profile and the button state comes from profileLoaded.
        val fragment = newInstance(user, UNKNOWN, "Friends")
        if (fragment.isAdded) return
        val fragmentManager = childFragmentManager
        with(fragmentManager.beginTransaction()) {
            fragmentManager.findFragmentByTag(fragment.tag)?.let {
                remove(it)
            }
            // Stacks the nested profile inside this fragment's own child container with a
            // back-stack entry.
            add(R.id.layoutRoot, fragment)
            addToBackStack(null)
        }.commit()
    }

    override fun confirmToDeleteFriend(user: User) {
        // Stops the spinner while the dialog waits. The dialog is not cancelable, so the user must
        // press Yes, which restarts the spinner and deletes, or Cancel, which does nothing.
        refreshLayout?.isRefreshing = false
        val builder = MaterialAlertDialogBuilder(activityContext!!).apply {
            setMessage(getString(R.string.delete_friend_confirm, user.fullName()))
            setCancelable(false)
            setPositiveButton(string(R.string.yes)) { _, _ ->
                refreshLayout?.isRefreshing = true
                presenter.deleteFriend(user.id)
            }
            setNegativeButton(string(R.string.cancel).toUpperCase(Locale.getDefault())) { _, _ -> }
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onNewConversationStarted(conversation: Conversation) {
        refreshLayout?.isRefreshing = false
        ChatSingleActivity.startActivity(activityContext!!, conversation)
    }

    private fun fetchUserFriendship() {
        // EXTRA_FRIENDSHIP must be present, because casting a missing (null) value to non-null
        // Friendship throws.
        presenter.friendship = arguments?.getSerializable(EXTRA_FRIENDSHIP) as Friendship
        // Every listed status loads the profile. The known ones also set the button at once from
        // the argument, and profileLoaded later overrides it with the server's status. UNKNOWN
        // leaves the button as initUI left it.
        when (presenter.friendship) {
            UNKNOWN -> {
                presenter.getUserProfile()
            }
            FRIEND -> {
                presenter.getUserProfile()
                setFriend()
            }
            NOT_FRIEND -> {
                presenter.getUserProfile()
                setNoFriend()
            }
            PENDING -> {
                presenter.getUserProfile()
                setPending()
            }
            else -> {
            }
        }
    }

    /**
     * The ?. makes these setters do nothing once the synthetic view is gone, for example when a
     * callback arrives after the view is destroyed.
     */
    private fun setFriend() = btnAddToFriends?.apply {
        loadImage(R.drawable.ic_minus)
        show()
        alpha = 1f
        isClickable = true
        isEnabled = true
    }

    private fun setNoFriend() = btnAddToFriends?.apply {
        loadImage(R.drawable.ic_plus_2)
        show()
        alpha = 1f
        isClickable = true
        isEnabled = true
    }

    /**
     * Pending is dimmed to 0.3 and not clickable, so a second request cannot be sent while one is
     * waiting.
     */
    private fun setPending() = btnAddToFriends?.apply {
        loadImage(R.drawable.ic_timer)
        show()
        alpha = 0.3f
        isClickable = false
        isEnabled = false
    }

    override fun getPresenter(): BaseContract.Presenter<*>? {
        return presenter
    }

    override fun eventsLoaded() {
        refreshLayout?.isRefreshing = false
    }

    override fun profileLoaded(user: User) {
        // Logged at error level on every profile load.
        Timber.e("profileLoaded, friendship = ${user.friendshipStatus}, last seen = ${user.lastSeen.lastSeenFormatted()}")
        // Statuses outside these three leave the button unchanged.
        when (user.friendshipStatus) {
            FRIEND -> setFriend()
            NOT_FRIEND -> setNoFriend()
            PENDING -> setPending()
            else -> {
            }
        }
        tvLastSeen?.text = user.lastSeen.lastSeenFormatted()
    }

    override fun friendDeleted() {
        refreshLayout?.isRefreshing = false
        // Only swaps the icon to plus. Clickability stays as it was, which was enabled because
        // deletion started from the clickable friend state.
        btnAddToFriends?.loadImage(R.drawable.ic_plus_2)
    }

    override fun startEventDetailActivity(event: Event, friendProfile: Boolean) {
        EventDetailActivity.startActivity(activityContext!!, event, friendProfile, user = presenter.user)
    }

    /**
     * Matches setPending except that it does not call show(), because the button was already
     * visible when it was clicked.
     */
    override fun onFriendRequestAdded() {
        refreshLayout?.isRefreshing = false
        btnAddToFriends?.apply {
            loadImage(R.drawable.ic_timer)
            alpha = 0.3f
            isClickable = false
            isEnabled = false
        }
    }

    override fun onError(t: Throwable) {
        refreshLayout?.isRefreshing = false
        // Any presenter failure stops the spinner and shows the throwable's localized message in a
        // toast.
        toast("Error ${t.localizedMessage}")
    }

    override fun hideProgress() {
        refreshLayout?.isRefreshing = false
    }

}
