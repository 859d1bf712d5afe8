/*
 * Shows the signed-in user's own profile header and a paged list of their events, with per-event
 * actions that open detail, edit, delete, share, comment and like flows. The fragment is the view
 * side of a presenter contract. It starts loads through prepareLoadEvents, and the presenter
 * answers through callbacks such as eventsLoaded, noEvents, notifyItemChanged and onError, which
 * notify the adapter and stop the refresh spinner. The adapter is built from presenter.events, and
 * those callbacks only send notify calls to it. Injection and attaching the presenter must happen
 * first in onViewCreated, because every later setup step reads the lateinit presenter, the bus or
 * prefs.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.GiftDeleteEvent
import com.alrerex.giftwishes.events.MyEventsCloseEvent
import com.alrerex.giftwishes.events.NavigationPopBackStackEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerMyEvents
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesActivity
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.main.myEvents.adapter.MyEventsAdapter
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.animateScaleView
import com.alrerex.giftwishes.utils.extensions.canEdit
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.loadImage
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.openGiftsListDialog
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.showKeyboard3
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_my_events_tab_redesign.*
import javax.inject.Inject

/**
 * Presenter-driven view for the user's own events; header data comes from prefs, and the list and
 * counters come from presenter callbacks.
 */
class MyEventsTabFragment: BaseInjectFragment(), MyEventsTabContract.View {

    companion object {
        /**
         * Request code for EventDetailActivity started from onItemClick; onActivityResult matches
         * it to read the returned "eventId".
         */
        private const val RC_UPDATE_HIDE_IDS = 101

        @JvmStatic
        fun newInstance(): MyEventsTabFragment {
            return MyEventsTabFragment()
        }
    }

    /**
     * Both fields are filled by inject in onViewCreated, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: MyEventsTabPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Returns the injected presenter, so it is only valid after onViewCreated has run inject.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Stays null until setupList runs, so every presenter callback reaches it with ?. and does
     * nothing if it arrives earlier.
     */
    private var adapter: MyEventsAdapter? = null
    /**
     * The most recent profile opened by showUserProfile, kept so a close request can close it
     * instead of leaving the tab.
     */
    private var friendProfileFragment: FriendProfileRedesignFragment? = null
    /**
     * The three dialogs are rebuilt on every tap of the matching action, and each field holds only
     * the latest instance.
     */
    private lateinit var shareEventToDMDialog: ShareEventToDMDialog
    private lateinit var commentEventDialog: CommentEventDialog
    private lateinit var likesEventDialog: LikesEventDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_events_tab_redesign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before attachToView and the init calls, since they all dereference injected
        // lateinit fields.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initUI()
        initListeners()
        setupList()
        setupPagination()
        presenter.observe()

        // On a close request, a visible friend profile is closed first; if it exists but is not
        // visible, or was never opened, the back stack is popped instead.
        rxEventBus.filteredObservable(MyEventsCloseEvent::class.java)
                .subscribe({
                    if (friendProfileFragment != null) {
                        if (friendProfileFragment!!.isVisible) {
                            friendProfileFragment?.close()
                        } else {
                            rxEventBus.post(NavigationPopBackStackEvent)
                        }
                    } else {
                        rxEventBus.post(NavigationPopBackStackEvent)
                    }
                }, { it.printStackTrace() })
                .addTo(destroyDisposable)

        // First page load; it is not a pull-to-refresh, so it respects presenter.noPages and
        // presenter.loading.
        prepareLoadEvents()
        refreshLayout?.let {
            // A swipe passes pullToRefresh = true, which clears noPages so loading restarts even
            // after the last page was reached.
            onSwipeRefreshLayoutPrepare(it, SwipeRefreshLayout.OnRefreshListener { prepareLoadEvents(true) })
        }
    }

    private fun initToolbar() {
        val userName = UserUtils.getUserName(prefs)
        tvName.text = userName

        // Missing URLs become "", which the cover check and the click handlers below treat as "no
        // image".
        val avatarUrl = prefs.getObject("user_avatar", String::class.java) ?: ""
        val coverUrl = prefs.getObject("user_cover", String::class.java) ?: ""

        if (coverUrl.isNotEmpty()) {
            cover.loadRoundCornersImageWithFallback(coverUrl, resources.getDimensionPixelSize(R.dimen.radius_0))
        } else {
            cover.loadImage(R.drawable.ic_logo_white)
        }
        avatar.loadRoundCornersImageWithFallback(avatarUrl, resources.getDimensionPixelSize(R.dimen.radius_0))
        // A tap on an avatar or cover with an empty URL does nothing, so no preview opens for an
        // image that was never set.
        avatar.setOnClickListener { if (avatarUrl.isNotEmpty()) ImagePreviewActivity.startActivity(activityContext, avatarUrl) }
        cover.setOnClickListener { if (coverUrl.isNotEmpty()) ImagePreviewActivity.startActivity(activityContext, coverUrl) }

        val userBio = prefs.getObject("user_bio", String::class.java)
        // A null or empty bio is replaced by the enter_bio string, placed into the field as its
        // text.
        if (userBio != null && userBio.isNotEmpty()) {
            tvBio.setText(userBio)
        } else {
            tvBio.setText(getString(R.string.enter_bio))
        }
    }

    private fun initUI() {
        val toolbar = toolbar
        toolbar.title = ""

        // Show the toolbar once the avatar backdrop has scrolled almost out of sight
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val rect = Rect()
            // The rect is in window coordinates, so rect.bottom is how far down the screen the
            // backdrop still reaches. For example, a bottom of 150 shows the toolbar and 350 hides
            // it.
            avatarBackdrop.getGlobalVisibleRect(rect)

            // Both scroll directions apply the same 200 px rule; when scrollY equals oldScrollY,
            // the toolbar is left as it is.
            if (scrollY > oldScrollY) {
                if (rect.bottom < 200) {
                    toolbar.show()
                } else {
                    toolbar.hide()
                }
            }

            if (scrollY < oldScrollY) {
                if (rect.bottom < 200) {
                    toolbar.show()
                } else {
                    toolbar.hide()
                }
            }
        })
    }

    private fun setupPagination() {
        // Assumes the layout gives the RecyclerView a LinearLayoutManager; any other manager makes
        // this cast throw.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val paginationListener = object : PaginationListener(linearLayoutManager) {
            // Nothing in the shown code changes these flags, so the listener always reports "not
            // loading, not last page". The real guard is in prepareLoadEvents.
            private var isLoading: Boolean = false
            private var isLastPage: Boolean = false
            override fun loadMoreItems() {
                prepareLoadEvents()
            }

            override fun showScrollButton(show: Boolean) {}
            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
        }
        recyclerView.addOnScrollListener(paginationListener)
    }

    /**
     * Loads only when online, the presenter has pages left and no request is running. For example,
     * a pull-to-refresh with noPages true resets it to false and then loads, unless loading is
     * true. When offline, it shows the no-connection message and stops the spinner.
     */
    private fun prepareLoadEvents(pullToRefresh: Boolean = false) {
        if (isNetworkAvailable(activityContext)) {
            if (pullToRefresh) {
                presenter.noPages = false
            }
            if (!presenter.noPages) {
                if (!presenter.loading) {
                    refreshLayout?.isRefreshing = true
                    presenter.getEvents(pullToRefresh)
                    // The own profile is fetched again alongside every page request.
                    presenter.getProfile(prefs.selfId, true)
                }
            }
        } else {
            noInternetConnection()
            refreshLayout?.isRefreshing = false
        }
    }

    private fun initListeners() {
        btnCreateEvents.setOnClickListener {
            EventTemplatesActivity.startActivity(activityContext)
        }
        btnCreateFirstEvent.setOnClickListener {
            EventTemplatesActivity.startActivity(activityContext)
        }
        btnEditBio.setOnClickListener {
            // Makes the bio editable, opens the keyboard and puts the cursor after the last
            // character.
            tvBio.isClickable = true
            tvBio.showKeyboard3()
            tvBio.setSelection(tvBio.length())
        }
        tvBio.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                tvBio.isClickable = false
                tvBio.clearFocus()
                tvBio.hideKeyboard()
                // The spinner is cleared again in onUpdatedUserProfileBio or hideProgress.
                refreshLayout?.isRefreshing = true
                presenter.updateProfileBio(tvBio.fetchText())
                true
            } else {
                false
            }
        }
    }

    private fun setupList() {
        // The adapter works directly from presenter.events, and changes to the list appear only
        // after one of the notify callbacks.
        adapter = MyEventsAdapter(presenter.events, setClickListener(), rxEventBus, false)
        recyclerView.adapter = adapter
    }

    private fun setClickListener() = object : ItemClickListenerMyEvents<Event> {
        override fun onItemClick(view: View, pos: Int, item: Event) {
            // The event's user is set to the signed-in user's stored names, because
            // EventDetailActivity receives item.user as its "user" extra.
            val firstName = prefs.getObject("user_first_name", String::class.java) ?: ""
            val lastName = prefs.getObject("user_last_name", String::class.java) ?: ""

            item.user = User(firstName = firstName, lastName = lastName)
            val intent = Intent(activityContext, EventDetailActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("event", item)
            intent.putExtra("friendProfile", false)
            intent.putExtra("user", item.user)
            arguments = bundle
            // The result comes back through onActivityResult under RC_UPDATE_HIDE_IDS.
            startActivityForResult(intent, RC_UPDATE_HIDE_IDS)
        }

        override fun editEvent(view: View, pos: Int, item: Event) {
            // With several gifts, the user first picks one. Otherwise the code assumes at least
            // one gift, because first() throws on an empty list. Either way, the edit screen gets
            // a copy of the event holding only that gift.
            if (item.gifts.size > 1) {
                openGiftsListDialog(activityContext, item.gifts) { gift: Gift ->
                    openEditActivity(item.copy(gifts = arrayListOf(gift)))
                }
            } else {
                val gift = item.gifts.first()
                // Opens the editor only if canEdit lets this gift be edited.
                gift.canEdit(activityContext) {
                    openEditActivity(item.copy(gifts = arrayListOf(gift)))
                }
            }
        }

        override fun deleteEvent(view: View, pos: Int, item: Event) {
            this@MyEventsTabFragment.deleteEvent(item)
        }
        override fun shareFriendsEvent(view: View, pos: Int, item: Event) {
            // The image URL falls back from the full photo URL to its thumbnail URL, and then to
            // "".
            shareEventToDMDialog = ShareEventToDMDialog.newInstance(
                    item.id,
                    presenter.friends,
                    item.photo?.url ?: item.photo?.thumb?.url ?: ""
            )
            shareEventToDMDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            shareEventToDMDialog.show(presenter.friends, provideSupportFragmentManager())
        }
        override fun commentFriendsEvent(view: View, pos: Int, item: Event) {
            // Uses -1 when no user id is stored.
            val myId = prefs.getObject("user_id", Int::class.java) ?: -1
            val extraData = getCommentExtra(prefs, item.id, myId)
            commentEventDialog = CommentEventDialog.newInstance(extraData)
            commentEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            commentEventDialog.show(provideSupportFragmentManager())
            commentEventDialog.setListener(object : CommentDialogClickListener {
                // After comment activity, the event is fetched again so its counts in the list can
                // be refreshed.
                override fun fetchLikesAndComments(eventId: Int) {
                    presenter.getEvent(eventId, presenter.events)
                }

                override fun showUserProfile(userId: Int) {
                    refreshLayout?.isRefreshing = true
                    presenter.getProfile(userId)
                }
            })
        }

        override fun likeEvent(view: View, pos: Int, item: Event) {
            // likeStatus picks the request, and the button icon switches right away without
            // waiting for the presenter.
            if (item.likeStatus) {
                presenter.removeLike(item.id, presenter.events)
                view.setBackgroundResource(R.drawable.ic_btn_yeay_black)
            } else {
                presenter.addLike(item.id, presenter.events)
                view.setBackgroundResource(R.drawable.ic_btn_yeay_color)
            }
        }

        override fun showLikes(item: Event) {
            likesEventDialog = LikesEventDialog.newInstance(item.id)
            likesEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            likesEventDialog.show(provideSupportFragmentManager())
            likesEventDialog.setListener(object : LikeDialogClickListener {
                override fun showUserProfile(userId: Int) {
                    refreshLayout?.isRefreshing = true
                    presenter.getProfile(userId)
                }
            })
        }
    }

    /**
     * Stops the spinner that the dialogs started before calling presenter.getProfile.
     */
    override fun showUserProfile(user: User) {
        refreshLayout?.isRefreshing = false
        // The profile fragment is stored so the close-event handler can check it and close it.
        friendProfileFragment = FriendProfileRedesignFragment
                .newInstance(user, Constants.Friendship.UNKNOWN, string(R.string.my_events_title), false)

        friendProfileFragment?.let {
            showFragment(it)
        }
    }

    /**
     * Uses add rather than replace, so this tab stays underneath, and back-stack entry lets Back
     * remove the profile.
     */
    private fun showFragment(f: Fragment) {
        val ft = provideSupportFragmentManager().beginTransaction()
        ft.add(R.id.fragmentContainer, f)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a missing extra yields -1 and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_UPDATE_HIDE_IDS -> {
                    val eventId: Int = data?.getIntExtra("eventId", -1) ?: -1
                    if (eventId != -1) {
                        presenter.updateEventHideData(eventId)
                    }
                }
            }
        }
    }

    private fun openEditActivity(event: Event) {
        EventEditActivity.startActivity(activityContext, event)
    }

    private fun deleteEvent(event: Event) {
        // Deletion runs only after the user confirms the dialog.
        activityContext.openConfirmationDialog(
                getString(R.string.delete_event_confirm)) {
            presenter.withdrawAndDeleteEvent(event)
        }
    }

    override fun onUpdateCounters(user: User) {
        tvFriendsNumber.text = user.friendsCount.toString()
        tvEventsNumber.text = user.eventsCount.toString()
    }

    override fun onUpdatedUserProfileBio(bio: String) {
        refreshLayout?.isRefreshing = false
        // A non-empty bio is already in the field, so only an empty result puts the placeholder
        // back.
        if (bio.isEmpty()) tvBio.setText(getString(R.string.enter_bio))
    }

    override fun eventDeleted(event: Event) {
        toast(getString(R.string.msg_deleted_event))
        // The toast comes first, then the presenter is told so it can update its own state.
        presenter.onEventDeleted(event)
    }

    override fun giftDeleted(pos: Int) {
        refreshLayout?.isRefreshing = false
        adapter?.notifyItemChanged(pos)
    }

    override fun startEventDetailActivity(event: Event, friendProfile: Boolean) {
        EventDetailActivity.startActivity(activityContext, event, friendProfile, event.user)
    }

    override fun notifyItems() {
        // Hides the empty-state button, because an item now exists.
        btnCreateFirstEvent?.hide()
        recyclerView?.show()
        adapter?.notifyDataSetChanged()
    }

    override fun notifyItemInserted(pos: Int) {
        btnCreateFirstEvent?.hide()
        recyclerView?.show()
        adapter?.notifyItemInserted(pos)
    }

    override fun askToDeleteEvent(giftDeleteEvent: GiftDeleteEvent) {
        deleteEvent(giftDeleteEvent.event)
    }

    override fun askToDeleteGift(giftDeleteEvent: GiftDeleteEvent) {
        activityContext.openConfirmationDialog(getString(R.string.delete_gift_confirm)) {
            presenter.withdrawAndDeleteGift(giftDeleteEvent.event, giftDeleteEvent.gift)
        }
    }

    override fun notifyItemChanged(pos: Int) {
        refreshLayout?.isRefreshing = false
        adapter?.notifyItemChanged(pos)
    }

    override fun notifyItemDeleted(pos: Int) {
        adapter?.notifyItemRemoved(pos)
    }

    override fun eventsLoaded() {
        // post queues the update on the view's UI thread, so it runs safely whatever thread the
        // presenter calls from.
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
            btnCreateFirstEvent?.hide()
            recyclerView?.show()
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Empty state: the list is hidden and the create-first-event button is shown with its scale
     * animation.
     */
    override fun noEvents() {
        refreshLayout?.isRefreshing = false
        adapter?.notifyDataSetChanged()
        recyclerView?.hide()
        btnCreateFirstEvent?.apply {
            show()
            animateScaleView()
        }
    }

    override fun hideProgress(tag: Any?) {
        // Runs the base progress handling, then also stops the pull-to-refresh spinner.
        super<BaseInjectFragment>.hideProgress(tag)
        refreshLayout?.isRefreshing = false
    }

    override fun onError(t: Throwable) {
        refreshLayout?.post {
            refreshLayout.isRefreshing = false
            // Shows a fixed message when the throwable has no localized message.
            toast(t.localizedMessage ?: "Error while logout")
        }
    }
}
