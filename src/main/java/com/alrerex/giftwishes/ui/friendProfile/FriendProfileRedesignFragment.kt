/*
 * Shows another user's profile: a header with name, last seen, bio, cover, avatar and counts, a
 * friendship button, and that user's events, with bottom-sheet dialogs for comments, likes and
 * friends. onViewCreated copies the arguments into the presenter, then asks the presenter for the
 * profile and events. The presenter answers through the view-contract callbacks, which switch
 * between the event list, the empty text and the non-friend notice with its be-friends button. The
 * refresh spinner is switched on before each presenter request and off again in the callbacks.
 * Profiles opened from the dialogs are stacked on top of this one.
 */
package com.alrerex.giftwishes.ui.friendProfile

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.ResumeFriendsTimerEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.FriendListDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEvents
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.FriendsListDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.main.myEvents.adapter.FriendProfileEventsAdapter
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.drawable
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.lastSeenFormatted
import com.alrerex.giftwishes.utils.extensions.loadImage
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.longToast
import com.alrerex.giftwishes.utils.extensions.openReportAccountBaseDialog
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_friend_profile_redesign_2.*

import timber.log.Timber

class FriendProfileRedesignFragment : BaseInjectFragment(), FriendProfileRedesignContract.View, View.OnClickListener {

    /**
     * Injected in onViewCreated. Any access before inject(this) throws, because the property is
     * lateinit.
     */
    @Inject lateinit var presenter: FriendProfileRedesignPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Each of the four fields below is reassigned every time its dialog opens or the list is
     * built, so it holds only the most recent instance.
     */
    private lateinit var friendsListDialog: FriendsListDialog
    private lateinit var adapter: FriendProfileEventsAdapter
    private lateinit var likesEventDialog: LikesEventDialog
    private lateinit var commentEventDialog: CommentEventDialog

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Writes 0 into the shared tracker each time this view is inflated.
        NavigationTracker.CURRENT = 0
        return inflater.inflate(R.layout.fragment_friend_profile_redesign_2, container, false)
    }

    /**
     * The order matters. Injection must come before any use of presenter. initUI fills
     * presenter.userAvatar, which setupList hands to the adapter. fetchUserFriendship then
     * replaces the friendship value that initUI set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)
        initUI()
        setOnClickListener(view, this, R.id.btnBeFriends, R.id.btnSendDirectMessage, R.id.btnAddToFriends, R.id.btnReportAccount)
        refreshLayout?.onSwipeRefreshLayoutPrepare {
            // A swipe reloads only the profile with the flag set to true; events are not reloaded
            // here.
            presenter.getUserProfile(true)
        }
        fetchUserFriendship()
        setupList()
        prepareLoadEvents()
    }

    private fun setupList() {
        // The adapter is built from presenter.events, and later changes are announced through
        // eventsLoaded and notifyItemChanged. If the arguments held no user, userAvatar keeps
        // whatever value the presenter already had.
        adapter = FriendProfileEventsAdapter(presenter.events, setClickListener(), rxEventBus, false, presenter.userAvatar)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    private fun setClickListener(): ItemClickListenerEvents<Event> {
        return object : ItemClickListenerEvents<Event> {
            override fun onItemClick(view: View, pos: Int, item: Event) {
                startEventDetailActivity(item, friendProfile = true)
            }

            /**
             * Sharing and opening a profile from an event row do nothing on this screen.
             */
            override fun shareFriendsEvent(view: View, pos: Int, item: Event) { }
            override fun showFriendProfile(view: View, pos: Int, item: Event) { }

            override fun commentFriendsEvent(view: View, pos: Int, item: Event) {
                // The comment dialog's extras are built from the stored prefs plus the event's id
                // and its owner's id.
                val data = getCommentExtra(prefs, item.id, item.userId)
                commentEventDialog = CommentEventDialog.newInstance(data)
                commentEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                commentEventDialog.show(provideSupportFragmentManager())
                commentEventDialog.setListener(object : CommentDialogClickListener {
                    override fun showUserProfile(userId: Int) {
                        // check if it is me
                        if (userId == presenter.getUser().id) return
                        // The spinner stays on until a later presenter callback such as
                        // hideProgress or onError clears it.
                        refreshLayout?.isRefreshing = true
                        presenter.getProfile(userId)
                    }

                    override fun fetchLikesAndComments(eventId: Int) {
                        // Reloads the event into presenter.events, so counts shown in the list can
                        // follow what changed in the dialog.
                        presenter.getEvent(eventId, presenter.events)
                    }
                })
            }

            override fun likeEvent(view: View, pos: Int, item: Event) {
                // The icon is swapped at once from the local likeStatus, before any reply. For
                // example, an event with likeStatus true sends removeLike and shows the black
                // icon, and a full events reload follows.
                if (item.likeStatus) {
                    presenter.removeLike(item.id, presenter.events)
                    view.setBackgroundResource(R.drawable.ic_btn_yeay_black)
                } else {
                    presenter.addLike(item.id, presenter.events)
                    view.setBackgroundResource(R.drawable.ic_btn_yeay_color)
                }
                presenter.getEvents()
            }

            override fun showLikes(item: Event) {
                likesEventDialog = LikesEventDialog.newInstance(item.id)
                likesEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                likesEventDialog.show(provideSupportFragmentManager())
                likesEventDialog.setListener(object : LikeDialogClickListener {
                    override fun showUserProfile(userId: Int) {
                        // check if it is me
                        if (userId == presenter.getUser().id) return
                        refreshLayout?.isRefreshing = true
                        presenter.getProfile(userId)
                    }
                })
            }
        }
    }

    /**
     * Opens the detail screen for an event and passes along the profile user shown here.
     */
    fun startEventDetailActivity(event: Event, friendProfile: Boolean) {
        EventDetailActivity.startActivity(activityContext, event, friendProfile, presenter.getUser())
    }

    override fun onDetach() {
        super.onDetach()
        // Posted on every detach, whether the fragment was popped or replaced.
        rxEventBus.post(ResumeFriendsTimerEvent)
    }

    fun close() {
        parentFragmentManager.popBackStack()
    }

    private fun initUI() {
        // Falls back to false when there are no arguments or the key is missing.
        presenter.definitelyFromChat = arguments?.getBoolean(EXTRA_DEFINITELY_FROM_CHAT, false) ?: false
        // Without a user in the arguments, the rest of initUI is skipped: no header, no toolbar
        // and no scroll handling. onViewCreated still goes on with its remaining steps.
        arguments?.getParcelable<User>(EXTRA_USER)?.let {
            presenter.setUser(it)
            // Temporary value; fetchUserFriendship overwrites it with the friendship argument.
            presenter.friendship = presenter.getUser().friendshipStatus
            presenter.userAvatar = arguments?.getString(EXTRA_USER_AVATAR)
        } ?: return

        // Starts the add button fully enabled; the friendship state changes it afterwards.
        btnAddToFriends.alpha = 1f
        btnAddToFriends.isClickable = true
        btnAddToFriends.isEnabled = true
        tvName.text = presenter.getUser().fullName()
        tvLastSeen?.text = lastSeenFormatted(presenter.getUser().lastSeen)
        // A missing cover URL shows the bundled logo instead.
        if (presenter.getUser().cover?.url != null) {
            cover.loadRoundCornersImageWithFallback(presenter.getUser().cover?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_0))
        } else {
            cover.loadImage(R.drawable.ic_logo_white)
        }

        if (presenter.getUser().bio.isNotEmpty()) {
            tvBio.text = presenter.getUser().bio
            tvBio.show()
        } else {
            tvBio.hide()
        }

        avatar.loadRoundCornersImageWithFallback(presenter.getUser().avatar?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_0))
        // A tap opens the preview only when a URL exists; otherwise it does nothing.
        cover.setOnClickListener {
            presenter.getUser().cover?.url?.let {
                ImagePreviewActivity.startActivity(activityContext, it)
            }
        }
        avatar.setOnClickListener {
            presenter.getUser().avatar?.url?.let {
                ImagePreviewActivity.startActivity(activityContext, it)
            }
        }

        tvFriend.setOnClickListener { showFriendsListDialog() }
        tvFriendsNumber.setOnClickListener { showFriendsListDialog() }
        // The counts come from the passed user only. profileLoaded does not update them.
        tvEventsNumber.text = presenter.getUser().eventsCount.toString()
        tvFriendsNumber.text = presenter.getUser().friendsCount.toString()

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).title = ""
        // Starts in the transparent state: white icons and no title.
        showOrHideToolbar(false)
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        // Any scroll up or down decides the toolbar style from where the avatar backdrop's bottom
        // edge sits on screen. For example, a bottom at 150 px (below 200) gives the solid
        // toolbar, and 450 px gives the transparent one. When scrollY equals oldScrollY, nothing
        // changes.
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val rect = Rect()
            avatarBackdrop.getGlobalVisibleRect(rect)
            if (scrollY > oldScrollY) {
                if (rect.bottom < 200) {
                    showOrHideToolbar(true)
                } else {
                    showOrHideToolbar(false)
                }
            }
            if (scrollY < oldScrollY) {
                if (rect.bottom < 200) {
                    showOrHideToolbar(true)
                } else {
                    showOrHideToolbar(false)
                }
            }
        })
    }

    /**
     * true gives a white bar with a black title (the user's name) and a black report icon. false
     * gives a colorBlack10 bar, no title and white icons. The report button tint is updated too,
     * so it stays visible on each background.
     */
    private fun showOrHideToolbar(show: Boolean) {
        if (show) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
            toolbar.setBackgroundColor(color(R.color.colorWhite))
            toolbar.setTitleTextColor(color(R.color.colorBlack))
            toolbar.title = presenter.getUser().fullName()
            toolbar.setTitleTextAppearance(activityContext, R.style.MyToolbarTitleText)
            btnReportAccount.setColorFilter(ContextCompat.getColor(activityContext, R.color.colorBlack), android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
            toolbar.setBackgroundColor(color(R.color.colorBlack10))
            toolbar.setTitleTextColor(color(R.color.colorWhite))
            toolbar.title = ""
            toolbar.setTitleTextAppearance(activityContext, R.style.MyToolbarTitleText)
            btnReportAccount.setColorFilter(ContextCompat.getColor(activityContext, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun showFriendsListDialog() {
        // Lists the friends of the profile being shown. Choosing the logged-in user is ignored,
        // and choosing anyone else loads their profile.
        friendsListDialog = FriendsListDialog.newInstance(presenter.getUser())
        friendsListDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        friendsListDialog.show(provideSupportFragmentManager())
        friendsListDialog.setListener(object : FriendListDialogClickListener {
            override fun showUserProfile(userId: Int) {
                // check if it is me
                if (userId == presenter.getUser().id) return
                refreshLayout?.isRefreshing = true
                presenter.getProfile(userId)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // Both buttons go to the same presenter call. The spinner stays on until a callback
            // such as confirmToDeleteFriend, friendDeleted or onFriendRequestAdded turns it off.
            R.id.btnBeFriends, R.id.btnAddToFriends -> {
                refreshLayout?.isRefreshing = true
                presenter.addOrDeleteFriend()
            }
            R.id.btnSendDirectMessage -> {
                // When the screen was opened from a chat, the button just goes back instead of
                // starting a new conversation.
                if (!presenter.definitelyFromChat) {
                    refreshLayout?.isRefreshing = true
                    presenter.startNewConversation()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
            // The text picked in the report dialog is passed to the presenter.
            R.id.btnReportAccount -> activityContext.openReportAccountBaseDialog { presenter.reportAccount(it) }
        }
    }

    private fun fetchUserFriendship() {
        // The friendship argument must be present and non-null for this cast to succeed. It sets
        // the button right away, before the profile request returns. UNKNOWN, which
        // showUserProfile passes, matches no branch, so the button keeps its initUI state until
        // profileLoaded.
        presenter.friendship = arguments?.getSerializable(EXTRA_FRIENDSHIP) as Friendship
        presenter.getUserProfile()
        when (presenter.friendship) {
            Friendship.FRIEND -> setFriend()
            Friendship.PENDING -> setPending()
            Friendship.NOT_FRIEND -> setNoFriend()
            else -> {}
        }
    }

    /**
     * Hides the list and shows the non-friend notice. For FRIEND the buttons are left as they are;
     * PENDING and NOT_FRIEND also restyle the be-friends button.
     */
    override fun cannotViewNonFriendEvents() {
        recyclerView?.hide()
        tvEventsEmpty?.hide()
        tvNonFriend?.show()
        btnBeFriends?.show()
        when (presenter.friendship) {
            Friendship.FRIEND -> {}
            Friendship.PENDING -> {
                setPending()
                updateBeFriendButton(false)
            }
            Friendship.NOT_FRIEND -> {
                setNoFriend()
                updateBeFriendButton(true)
            }
            else -> {}
        }
    }

    /**
     * Minus icon, fully enabled; used whenever events can be shown.
     */
    private fun setFriend() {
        btnAddToFriends?.let {
            it.loadImage(R.drawable.ic_minus)
            it.show()
            it.alpha = 1f
            it.isClickable = true
            it.isEnabled = true
        }
    }

    private fun setNoFriend() {
        btnAddToFriends?.let {
            it.loadImage(R.drawable.ic_plus_2)
            it.show()
            it.alpha = 1f
            it.isClickable = true
            it.isEnabled = true
        }
    }

    /**
     * Timer icon, dimmed to 0.3 and disabled, so a pending request cannot be resent from this
     * button.
     */
    private fun setPending() {
        btnAddToFriends?.let {
            it.loadImage(R.drawable.ic_timer)
            it.show()
            it.alpha = 0.3f
            it.isClickable = false
            it.isEnabled = false
        }
    }

    /**
     * true gives an enabled button that routes clicks to onClick, with primary tint. false shows
     * the sent state: disabled, click listener removed, grey.
     */
    private fun updateBeFriendButton(send: Boolean) {
        btnBeFriends?.show()
        if (send) {
            btnBeFriends?.isEnabled = true
            btnBeFriends?.setOnClickListener(this)
            btnBeFriends?.text = getString(R.string.be_friends)
            btnBeFriends?.setTextColor(activityContext.color(R.color.colorWhite))
            btnBeFriends?.background = activityContext.drawable(R.drawable.bg_round_be_friends_5)
            btnBeFriends.background.setColorFilter(ContextCompat.getColor(activityContext, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else {
            btnBeFriends?.isEnabled = false
            btnBeFriends?.setOnClickListener(null)
            btnBeFriends?.text = getString(R.string.friend_request_sent)
            btnBeFriends?.setTextColor(activityContext.color(R.color.colorGreyLight2))
            btnBeFriends?.background = activityContext.drawable(R.drawable.bg_round_5_disabled)
            btnBeFriends.background.setColorFilter(ContextCompat.getColor(activityContext, R.color.colorGreyLight2_50), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * When offline, the presenter is not called at all; the spinner is cleared and the
     * no-connection handler runs instead.
     */
    override fun prepareLoadEvents(silentRefresh: Boolean) {
        if (isNetworkAvailable(activityContext)) {
            refreshLayout?.isRefreshing = true
            presenter.getEvents(silentRefresh = silentRefresh)
        } else {
            noInternetConnection()
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Seeing events implies friendship, so the minus icon is applied whatever the earlier state
     * was.
     */
    override fun eventsLoaded() {
        recyclerView?.show()
        tvEventsEmpty?.hide()
        tvNonFriend?.hide()
        btnBeFriends?.hide()
        // Redraws the whole list, because the presenter may have replaced any of its items.
        adapter.notifyDataSetChanged()
        setFriend()
    }

    /**
     * Like eventsLoaded, but with the empty text in place of the list.
     */
    override fun eventsEmpty() {
        recyclerView?.hide()
        tvEventsEmpty?.show()
        tvNonFriend?.hide()
        btnBeFriends?.hide()
        setFriend()
    }

    /**
     * Only the friendship button and the last-seen text are refreshed from the new profile.
     */
    override fun profileLoaded(user: User) {
        Timber.e("profileLoaded, friendship = ${user.friendshipStatus}, last seen = ${lastSeenFormatted(user.lastSeen)}")
        when (user.friendshipStatus) {
            Friendship.FRIEND -> setFriend()
            Friendship.PENDING -> setPending()
            Friendship.NOT_FRIEND -> setNoFriend()
            else -> {}
        }
        tvLastSeen?.text = lastSeenFormatted(user.lastSeen)
    }

    override fun onNewConversationStarted(conversation: Conversation) {
        refreshLayout?.isRefreshing = false
        ChatSingleActivity.startActivity(activityContext, conversation)
    }

    override fun onError(t: Throwable) {
        refreshLayout?.isRefreshing = false
        toast("Error ${t.localizedMessage}")
    }

    override fun hideProgress() {
        // Passes this fragment's tag so the base class can hide the progress shown under that tag.
        super.hideProgress(tag)
        refreshLayout?.isRefreshing = false
	}

    override fun notifyItemChanged(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    override fun showUserProfile(user: User) {
        // The new profile opens with friendship UNKNOWN and the title "Friends", so its button is
        // settled only when its profile loads.
        val fragment = newInstance(user, Friendship.UNKNOWN, "Friends")
        if (fragment.isAdded) return
        val transaction = provideSupportFragmentManager().beginTransaction()
        // This uses add rather than replace, so this profile stays underneath and Back returns to
        // it. The new profile goes into the container this one was added to.
        transaction.add(id, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The spinner is turned off while the dialog waits. The dialog cannot be dismissed by tapping
     * outside. Yes deletes the friend; Cancel only closes the dialog.
     */
    override fun confirmToDeleteFriend(user: User) {
        refreshLayout?.isRefreshing = false
        val alertBuilder = MaterialAlertDialogBuilder(activityContext)
        alertBuilder.setMessage(getString(R.string.delete_friend_confirm, user.fullName()))
        alertBuilder.setCancelable(false)
        alertBuilder.setPositiveButton(string(R.string.yes)) { _, _ ->
            refreshLayout?.isRefreshing = true
            presenter.deleteFriend(user.id)
        }
        alertBuilder.setNegativeButton(string(R.string.cancel).toUpperCase(Locale.getDefault())) { dialog, which -> }
        val alert = alertBuilder.create()
        alert.show()
    }

    /**
     * Resets to the plus icon, then shows the non-friend layout. That layout is chosen from
     * presenter.friendship, so the presenter must have updated that value before this call.
     */
    override fun friendDeleted() {
        refreshLayout?.isRefreshing = false
        btnAddToFriends?.loadImage(R.drawable.ic_plus_2)
        cannotViewNonFriendEvents()
    }

    /**
     * Switches to the pending state at once, then reloads events with silentRefresh set to true.
     */
    override fun onFriendRequestAdded() {
        refreshLayout?.isRefreshing = false
        setPending()
        updateBeFriendButton(false)
        prepareLoadEvents(true)
    }

    override fun onReportedSuccessfully() {
        longToast(getString(R.string.reported_successfully), Gravity.CENTER)
    }

    companion object {

        /**
         * Argument keys read back in initUI and fetchUserFriendship.
         */
        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_USER_AVATAR = "extra_user_avatar"
        private const val EXTRA_FRIENDSHIP = "extra_friendship"
        private const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        private const val EXTRA_DEFINITELY_FROM_CHAT = "extra_definitely_from_chat"

        /**
         * Only user and friendship are required. The title defaults to empty, definitelyFromChat
         * to false and the avatar to the user's own URLs.
         */
        @JvmStatic fun newInstance(
                user: User,
                friendship: Friendship,
                toolbarTitle: String = "",
                definitelyFromChat: Boolean = false,
                userAvatar: String? = null
        ) : FriendProfileRedesignFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_USER, user)
            // A passed avatar URL is used first, then the full-size URL, then the thumbnail. If
            // there is none of these, this is null.
            args.putString(EXTRA_USER_AVATAR, userAvatar ?: user.avatar?.url ?: user.avatar?.thumb?.url)
            args.putSerializable(EXTRA_FRIENDSHIP, friendship)
            args.putString(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            args.putBoolean(EXTRA_DEFINITELY_FROM_CHAT, definitelyFromChat)
            // The arguments are attached before the fragment is added, so initUI can read them in
            // onViewCreated.
            return FriendProfileRedesignFragment().apply { arguments = args }
        }
    }
}
