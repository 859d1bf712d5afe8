/*
 * Shows another user's friends in two lists: mutual friends, loaded in one request, and all
 * friends, loaded page by page. Each adapter is built over the matching presenter list. The
 * presenter fetches the data and reports back through the view callbacks below, which notify the
 * adapters and stop the refresh spinner. Setup must run in order: inject, attach the presenter,
 * set the user id, build both adapters, then start the first load. Scrolling to the bottom asks
 * for the next page of all friends, and a pull to refresh starts that list over and reloads mutual
 * friends.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.ShowUserProfileEvent
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriendsAllMutual
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsAllMutualAdapter
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.toast
import javax.inject.Inject

class TabFriendProfileFriendsFragment : BaseInjectFragment(),
    TabFriendProfileFriendsContract.View {

    @Inject lateinit var rxEventBus: RxEventBus
    @Inject lateinit var presenter: TabFriendProfileFriendsPresenter

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * The bundle is always created, but the id key is written only when userId is non-null.
         * With no id, getInt in onViewCreated falls back to 0, so the presenter gets userId 0.
         */
        @JvmStatic fun newInstance(userId: Int? = null): TabFriendProfileFriendsFragment {
            return TabFriendProfileFriendsFragment().apply {
                arguments = Bundle().apply { userId?.let { putInt(EXTRA_USER_ID, it) } }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NavigationTracker.CURRENT = 3
        return inflater.inflate(R.layout.fragment_tab_friend_profile_friends, container, false)
    }

    private lateinit var adapterAllFriends: FriendsAllMutualAdapter
    private lateinit var adapterMutualFriends: FriendsAllMutualAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here rather than in onCreateView, so the lateinit presenter and event
        // bus must not be touched before this line.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        arguments?.let {
            presenter.userId = it.getInt(EXTRA_USER_ID)
        }

        // Friend request events are observed but not handled on this screen
        ChatGlobal.onNewFriendsRequest.observe(viewLifecycleOwner, Observer<FriendRequest>{

        })
        ChatGlobal.onDestroyFriendRequest.observe(viewLifecycleOwner, Observer<Int>{

        })

        // Both adapters must exist before prepareLoadFriends. A pull to refresh notifies
        // adapterAllFriends, and every presenter callback notifies one of the adapters.
        setupMutualFriendsList()
        setupAllFriendsList()
        setupPagination()

        prepareLoadFriends()

        onSwipeRefreshLayoutPrepare(
            requireView().findViewById(R.id.refreshLayoutMutualFriends),
            SwipeRefreshLayout.OnRefreshListener {
                prepareLoadFriends(pullToRefresh = true)
            }
        )
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onResume() {
        super.onResume()
        presenter.launchSockets()
    }

    /**
     * Turns the spinner on before any request. If offline, or if there are no more pages or a load
     * is running, it turns the spinner off again. A scroll passes allFriendsOnly = true, so mutual
     * friends load only on the first load and on a pull to refresh.
     */
    private fun prepareLoadFriends(allFriendsOnly: Boolean = false, pullToRefresh: Boolean = false) {
        if (isNetworkAvailable(activityContext)) {

            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends).isRefreshing = true

            // A pull reloads all friends from their first page.
            if (pullToRefresh && !presenter.loading) {
                // The reset is skipped while presenter.loading is true, so a pull during a page
                // request keeps the current list and does not ask for a second page.
                presenter.resetAllFriends()
                adapterAllFriends.notifyDataSetChanged()
            }

            if (!allFriendsOnly) presenter.getMutualFriends()
            // Once the presenter sets noPages after the last page, another scroll to the bottom
            // only clears the spinner and sends no request.
            if (!presenter.noPages && !presenter.loading) {
                presenter.getAllFriends()
            } else requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends).isRefreshing = false

        } else {
            noInternetConnection()
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends).isRefreshing = false
        }
    }

    // Loads the next page of all friends once the scroll view reaches its bottom
    private fun setupPagination() {
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, _ ->

                val scrollViewHeight = view.getChildAt(0).measuredHeight
                val visibleViewHeight = view.measuredHeight

                // The test is exact equality. For example, with content 2400 px tall in a 1600 px
                // viewport, it fires only when scrollY is exactly 800. Repeated hits while a page
                // is loading are blocked by the presenter.loading check.
                if (scrollY == scrollViewHeight - visibleViewHeight) {
                    prepareLoadFriends(true)
                }
            }
        )
    }

    private fun setupMutualFriendsList() {
        // The stored own id lets each list hide self-actions. If no id is stored, this adapter is
        // never assigned.
        prefs.getObject("user_id", Int::class.java)?.let { mySelfId ->
            adapterMutualFriends = FriendsAllMutualAdapter(
                items = presenter.mutualFriends,
                mySelfId = mySelfId,
                itemClickListener = object : ItemClickListenerFriendsAllMutual<User> {
                    override fun onItemClick(view: View, pos: Int, item: User) {
                        // Tapping your own entry does nothing. Any other user is posted on the
                        // event bus as a profile-open request.
                        if (mySelfId == item.id) return
                        rxEventBus.post(ShowUserProfileEvent(item))
                    }

                    override fun onAddToFriend(view: View, pos: Int, item: User) {
                        prepareToAddToFriends(item)
                    }
                }
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewMutualFriends).apply {
                adapter = adapterMutualFriends
            }
        }
    }

    private fun setupAllFriendsList() {
        prefs.getObject("user_id", Int::class.java)?.let { mySelfId ->
            adapterAllFriends = FriendsAllMutualAdapter(
                items = presenter.allFriends,
                mySelfId = mySelfId,
                itemClickListener = object : ItemClickListenerFriendsAllMutual<User> {
                    override fun onItemClick(view: View, pos: Int, item: User) {
                        if (mySelfId == item.id) return
                        rxEventBus.post(ShowUserProfileEvent(item))
                    }

                    override fun onAddToFriend(view: View, pos: Int, item: User) {
                        prepareToAddToFriends(item)
                    }
                }
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewAllFriends).apply {
                adapter = adapterAllFriends
            }
        }
    }

    private fun prepareToAddToFriends(user: User) {
        user.isFriend?.let {
            // isFriend is a string, so only the exact value "false" sends a friend request. A null
            // value or any other string is ignored.
            if (it == "false") {
                presenter.addToFriends(user)
            }
        }
    }

    override fun onMutualFriendsLoaded() {
        // Mutual friends arrive all at once, so the whole list is refreshed instead of a range.
        // The label and list are shown together.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMutualFriends).show()
        requireView().findViewById<AppCompatTextView>(R.id.tvMutualFriends).show()
        adapterMutualFriends.notifyDataSetChanged()
    }
    override fun onMutualFriendsEmpty() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMutualFriends).hide()
        requireView().findViewById<AppCompatTextView>(R.id.tvMutualFriends).hide()
    }

    /**
     * Used for paging. For example, a second page of 20 after a first page of 20 arrives as
     * posStart 20, count 20, so only the new rows are bound. It also replaces the empty-state
     * label with the list.
     */
    override fun onAllFriendsNotifyItemRangeInserted(posStart: Int, count: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAllFriends).show()
        requireView().findViewById<AppCompatTextView>(R.id.tvNoAllFriends).hide()
        adapterAllFriends.notifyItemRangeInserted(posStart, count)
    }
    /**
     * Hides the all-friends list and shows its empty label, the opposite of the range-insert
     * callback.
     */
    override fun onAllFriendsEmpty() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAllFriends).hide()
        requireView().findViewById<AppCompatTextView>(R.id.tvNoAllFriends).show()
    }

    /**
     * The same user can appear in both lists, so both adapters are asked to refresh that user's
     * entry.
     */
    override fun onFriendRequestAdded(userId: Int) {
        adapterAllFriends.updateItem(userId)
        adapterMutualFriends.updateItem(userId)
    }

    override fun hideProgress(tag: Any?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
    }
    /**
     * The message comes from localizedMessage, so an exception without a message shows as "Error
     * null".
     */
    override fun onError(t: Throwable) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends)?.isRefreshing = false
        toast("Error ${t.localizedMessage}")
    }
}
