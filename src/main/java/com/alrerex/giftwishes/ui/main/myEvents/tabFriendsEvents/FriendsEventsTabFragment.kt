/*
 * Shows a feed of friends' events above a horizontal row of friends' stories, and acts as the view
 * for a presenter that owns both backing lists. onViewCreated injects and attaches the presenter,
 * builds both adapters directly over presenter.events and presenter.friendships, and then starts
 * the first load of each. The overridden view methods only stop the spinner, toggle empty
 * placeholders and notify adapters, so the lists must already be changed inside the presenter.
 * Events page in when the outer scroll view reaches its bottom, gated by the presenter's loading
 * and noPages flags. Item taps open bottom-sheet dialogs for likes, comments and sharing, or
 * request a profile that arrives in showUserProfile and is pushed as a new fragment.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Friendship
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEvents
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.main.myEvents.adapter.FriendsEventsAdapter
import com.alrerex.giftwishes.ui.main.myEvents.adapter.HistoriesAdapter
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.invisible
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import kotlinx.android.synthetic.main.fragment_friends_events_tab.*

import javax.inject.Inject

/**
 * Holds no list data of its own; every list it shows belongs to the injected presenter.
 */
class FriendsEventsTabFragment : BaseInjectFragment(), FriendsEventsTabContract.View {
    /**
     * Injected in onViewCreated, so it must not be touched earlier, such as in onCreateView.
     */
    @Inject lateinit var presenter: FriendsEventsTabPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Created in setupList; the nullable adapters let late callbacks run as no-ops when they are
     * missing.
     */
    private var adapter: FriendsEventsAdapter? = null
    private var historiesAdapter: HistoriesAdapter? = null

    /**
     * Recreated on every tap, so each field only holds the most recently opened dialog.
     */
    private lateinit var likesEventDialog: LikesEventDialog
    private lateinit var commentEventDialog: CommentEventDialog
    private lateinit var shareEventToDMDialog: ShareEventToDMDialog

    companion object {
        @JvmStatic
        fun newInstance() = FriendsEventsTabFragment()
    }
    
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        NavigationTracker.CURRENT = 0
        return inflater.inflate(R.layout.fragment_friends_events_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection and attaching must come first, because setupList and setupHistoriesList read
        // the presenter's lists when they build the adapters.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        setupList()
        setupHistoriesList()
        setupPagination()
        presenter.observe()

        prepareLoadEvents()
        prepareLoadStories()

        // Pull-to-refresh reloads both sections with pullToRefresh set to true, which clears their
        // noPages flags so that loading can start again after the last page.
        refreshLayout?.onSwipeRefreshLayoutPrepare(SwipeRefreshLayout.OnRefreshListener {
            prepareLoadEvents(true)
            prepareLoadStories(true)
        })
    }

    private fun initToolbar() {
        toolbarTitle.text = string(R.string.friends_events_title)
        toolbarLogo.invisible()
    }

    /**
     * Loads the next page of events only when online, when more pages remain and when no request
     * is in flight; while presenter.loading is true, repeated calls do nothing. When offline, it
     * shows the no-connection notice and stops the spinner.
     */
    private fun prepareLoadEvents(pullToRefresh: Boolean = false) {
        if (activityContext.isNetworkAvailable()) {
            if (pullToRefresh) presenter.noPages = false
            if (!presenter.noPages) {
                if (!presenter.loading) {
                    refreshLayout?.isRefreshing = true
                    presenter.getEvents(pullToRefresh)
                }
            }
        } else {
            noInternetConnection()
            refreshLayout?.isRefreshing = false
        }
    }

    private fun setupPagination() {
        // Treats the bottom as reached when scrollY equals the child's height minus the viewport
        // height. For example, with a 2400 px child and a 1600 px viewport, the next page is
        // requested at scrollY 800.
        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // on scroll change we are checking when users scroll as bottom.
            val view = v!!.getChildAt(0)
            val diff = view.measuredHeight - v.measuredHeight
            // if scrollY equals diff, then the bottom has been reached
            if (scrollY == diff) prepareLoadEvents()
        }

        // The cast throws if the stories list uses a layout manager other than
        // LinearLayoutManager.
        val layoutManager = recyclerViewHistories.layoutManager as LinearLayoutManager

        recyclerViewHistories.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun isLoading(): Boolean = false
            override fun isLastPage(): Boolean = false

            override fun showScrollButton(show: Boolean) {}
            override fun loadMoreItems() {}
        })
    }

    /**
     * Same gating as prepareLoadEvents, but it uses the separate stories flags, so a pending
     * events request does not block stories, or the reverse.
     */
    private fun prepareLoadStories(pullToRefresh: Boolean = false) {
        if (activityContext.isNetworkAvailable()) {
            if (pullToRefresh) presenter.noPagesStories = false
            if (!presenter.noPagesStories) {
                if (!presenter.loadingStories) {
                    refreshLayout.isRefreshing = true
                    presenter.getStories(pullToRefresh)
                }
            }
        } else {
            noInternetConnection()
            refreshLayout.isRefreshing = false
        }
    }

    private fun setupList() {
        // The adapter shares presenter.events itself, so the presenter's changes show up only
        // after one of the notify methods below runs.
        adapter = FriendsEventsAdapter(presenter.events, setClickListener(), rxEventBus, true)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    private fun setClickListener() = object : ItemClickListenerEvents<Event> {
        override fun onItemClick(view: View, pos: Int, item: Event) {
            startEventDetailActivity(item, true)
        }
        override fun showFriendProfile(view: View, pos: Int, item: Event) {
            item.user?.let { showUserProfile(it) }
        }
        override fun shareFriendsEvent(view: View, pos: Int, item: Event) {
            // The preview image falls back from the full photo URL to the thumbnail URL, and then
            // to an empty string.
            shareEventToDMDialog = ShareEventToDMDialog.newInstance(item.id, presenter.friends, item.photo?.url ?: item.photo?.thumb?.url ?: "")
            shareEventToDMDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            shareEventToDMDialog.show(presenter.friends, provideSupportFragmentManager())
        }
        override fun commentFriendsEvent(view: View, pos: Int, item: Event) {
            // The dialog arguments are built from prefs, the event id and the owner's user id.
            val e = getCommentExtra(prefs, item.id, item.userId)
            commentEventDialog = CommentEventDialog.newInstance(e)
            commentEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            commentEventDialog.show(provideSupportFragmentManager())
            commentEventDialog.setListener(object : CommentDialogClickListener {
                // After a comment change, the single event is fetched again by id and updated
                // inside presenter.events.
                override fun fetchLikesAndComments(eventId: Int) {
                    presenter.getEvent(eventId, presenter.events)
                }
                override fun showUserProfile(userId: Int) {
                    // The spinner stays on until showUserProfile or one of the error callbacks
                    // turns it off.
                    refreshLayout?.isRefreshing = true
                    presenter.getProfile(userId)
                }
            })
        }
        override fun likeEvent(view: View, pos: Int, item: Event) {
            // The icon is switched at once from the current likeStatus, before the presenter's
            // request ends; item.likeStatus itself is not changed here. For example, tapping a
            // liked event calls removeLike and shows the black icon.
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
     * Receives the profile requested from a dialog or a story tap, and opens it with FRIEND status
     * and this screen's title.
     */
    override fun showUserProfile(user: User) {
        refreshLayout?.isRefreshing = false
        showFragment(FriendProfileRedesignFragment.newInstance(user, Constants.Friendship.FRIEND, string(R.string.friends_events_title)))
    }

    private fun setupHistoriesList() {
        val listener = object : ItemClickListener<Friendship> {
            override fun onItemClick(view: View, pos: Int, item: Friendship) {
                // Expects each friendship in this row to have at least one event, because first()
                // throws on an empty list.
                presenter.markStoryAsRead(item.friendshipEvents.first().id)
                // Marks the story read in place as well, so the item can be redrawn at once
                // without waiting for a reload.
                item.friendshipEvents.first().isRead = true
                historiesAdapter?.notifyItemChanged(pos)

                // Advances the row by one item unless the last story was tapped. With 5
                // friendships, tapping pos 3 scrolls (4 > 3), but tapping pos 4 does not. The post
                // delays the scroll until the pending layout pass has run.
                if (presenter.friendships.size - 1 > pos) {
                    recyclerViewHistories.post {
                        recyclerViewHistories.scrollToPosition((recyclerViewHistories.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1)
                    }
                }
                // The profile result arrives later in showUserProfile.
                presenter.getProfile(item.friend.id)
            }
        }
        historiesAdapter = HistoriesAdapter(presenter.friendships, listener)
        recyclerViewHistories.adapter = historiesAdapter
        recyclerViewHistories.setHasFixedSize(true)
    }

    /**
     * Uses add rather than replace, so this screen stays underneath, and the back stack entry lets
     * Back return to it.
     */
    private fun showFragment(f: Fragment) {
        provideSupportFragmentManager().beginTransaction().apply {
            add(R.id.fragmentContainer, f)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Errors only stop the spinner; posting lets this run safely from a callback that arrives off
     * the layout pass.
     */
    override fun onError(t: Throwable) {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Also shows the given message as a toast.
     */
    override fun shippingAddressInvalid(s: String) {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
        }
        toast(s)
    }

    override fun updatedUserProfile() {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
        }
    }

    override fun startEventDetailActivity(event: Event, friendProfile: Boolean) {
        EventDetailActivity.startActivity(activityContext, event, friendProfile, event.user, isMyEventsScreen = true)
    }

    /**
     * let { Unit } makes the result Unit even when the adapter is null.
     */
    override fun notifyItemChanged(pos: Int) = adapter?.notifyItemChanged(pos).let { Unit }
    override fun notifyItems() {
        tvNoEvents?.hide()
        recyclerView?.show()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops this screen's own spinner before the base class hides its progress.
     */
    override fun hideProgress(tag: Any?) {
        refreshLayout?.isRefreshing = false
        super<BaseInjectFragment>.hideProgress(tag)
    }

    /**
     * posStart and addedAmount are ignored; the whole list is redrawn instead.
     */
    override fun eventsLoaded(posStart: Int, addedAmount: Int) {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
            tvNoEvents?.hide()
            recyclerView?.show()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The empty-events label takes the place of the list.
     */
    override fun noEvents() {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
            tvNoEvents?.show()
            recyclerView?.hide()
        }
    }

    /**
     * Swaps the placeholder for the stories row and redraws the row from presenter.friendships.
     */
    override fun storiesLoaded() {
        storiesEmptyPlaceholder?.hide()
        recyclerViewHistories?.show()
        historiesAdapter?.notifyDataSetChanged()
    }

    /**
     * Hides the row and shows the empty placeholder in its place.
     */
    override fun noStories() {
        recyclerViewHistories?.hide()
        storiesEmptyPlaceholder?.show()
    }
}
