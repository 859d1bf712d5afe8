/*
 * Shows four lists on one screen: friends, incoming requests, outgoing requests and suggested
 * friends. Each adapter is built from one of the presenter's lists. The presenter changes those
 * lists and then calls back into this view, which updates the matching adapter and shows or hides
 * each section. Injection and attaching the presenter must come before the adapters are set up,
 * because setup reads the presenter's lists. The swipe-refresh spinner is switched on before
 * presenter requests, and each result or error callback switches it off.
 */
package com.alrerex.giftwishes.ui.main.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.network.response.FriendResponse
import com.alrerex.giftwishes.events.OpenChatsListEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriend
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriendsOutgoingRequests
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerSuggestedFriends
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsAdapter
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsIncomingRequestsAdapter
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsOutgoingRequestsAdapter
import com.alrerex.giftwishes.ui.main.friends.adapter.SuggestedFriendsAdapter
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsFragment
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.fragment_friends.view.*

import javax.inject.Inject

class FriendsFragment : BaseInjectFragment(), FriendsContract.View {

    /**
     * Injected in onViewCreated, so it must not be touched before that point in the lifecycle.
     */
    @Inject lateinit var presenter: FriendsPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Null until the setup methods run. Callbacks use ?. so a notification that arrives before
     * setup does nothing.
     */
    private var adapterFriends: FriendsAdapter? = null
    private var adapterFriendsIncomingRequests: FriendsIncomingRequestsAdapter? = null
    private var adapterFriendsOutgoingRequests: FriendsOutgoingRequestsAdapter? = null
    private var adapterSuggestedFriends: SuggestedFriendsAdapter? = null

    /**
     * One instance per fragment. showFragment returns early while it is already added, so repeated
     * search taps never stack a second copy.
     */
    private val searchFragment = SearchFriendsFragment.newInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NavigationTracker.CURRENT = 3
        return inflater.inflate(R.layout.fragment_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to happen before attachToView and the setup calls, because both read the
        // presenter.
        presentationComponent.inject(this)
        presenter.attachToView(this)

        // Bound to the view lifecycle, so these chat events stop reaching the presenter once the
        // view is destroyed. The presenter decides how each event changes the request lists.
        ChatGlobal.onNewFriendsRequest.observe(this.viewLifecycleOwner, Observer { request ->
            presenter.onNewFriendsRequest(request)
        })
        ChatGlobal.onDestroyFriendRequest.observe(this.viewLifecycleOwner, Observer {id ->
            presenter.onDestroyFriendRequest(id)
        })

        requireView().toolbarTitle.text = getString(R.string.friends_title)

        // The adapters are created before prepareLoadFriends starts any request, so results never
        // arrive while the adapters are still null.
        setupFriendsIncomingRequestsList()
        setupFriendsOutgoingRequestsList()
        setupFriendsList()
        setupSuggestedFriendsList()
        setupPagination()

        requireView().btnSearch.setOnClickListener {
            showFragment(searchFragment)
        }
        requireView().btnChats.setOnClickListener {
            this.rxEventBus.post(OpenChatsListEvent)
        }

        prepareLoadFriends()
        // A pull-to-refresh runs the full load again, not only the suggested page.
        onSwipeRefreshLayoutPrepare(requireView().refreshLayoutFriends, SwipeRefreshLayout.OnRefreshListener { prepareLoadFriends() })
    }

    override fun onResume() {
        super.onResume()
        // Sockets are relaunched on every resume. resumeFriendsTimer does the same thing when the
        // presenter asks for it.
        this.presenter.launchSockets()
    }

    /**
     * A full load requests friends, incoming requests and outgoing requests, then a suggested page
     * if the presenter allows it. With suggestedFriendsOnly, only the suggested part runs. For
     * example, a swipe while presenter.noPages is true reloads the first three lists but requests
     * no suggested page. When offline, nothing is requested and the spinner is stopped at once.
     */
    private fun prepareLoadFriends(suggestedFriendsOnly: Boolean = false) {
        if (isNetworkAvailable(getActivityContext())) {
            if (!suggestedFriendsOnly) {
                requireView().refreshLayoutFriends.isRefreshing = true
                presenter.getFriends()
                presenter.getFriendsIncomingRequests()
                presenter.getFriendsOutgoingRequests()
            }
            // This is the paging gate. A new page is requested only while the presenter reports
            // more pages and no page is currently loading, which stops a fast scroll from sending
            // duplicate requests.
            if (!presenter.noPages && !presenter.loading) {
                presenter.getSuggestedFriends()
            }
        } else {
            noInternetConnection()
            requireView().refreshLayoutFriends.isRefreshing = false
        }
    }

    private fun setupPagination() {
        // The suggested list's layout manager must be a LinearLayoutManager. The cast throws if it
        // is anything else.
        val layoutManager: LinearLayoutManager? = requireView().recyclerViewSuggestedFriends.layoutManager as LinearLayoutManager
        val paginationListener: PaginationListener = object : PaginationListener(layoutManager!!) {
            // Reaching the end of the suggested list loads only the next suggested page, which
            // passes through the presenter flags checked in prepareLoadFriends.
            override fun loadMoreItems() = prepareLoadFriends(true)

            // These two flags stay false here, so the limit on scroll-triggered loads comes from
            // presenter.noPages and presenter.loading.
            private var isLastPage = false
            override fun isLastPage() = isLastPage

            private var isLoading = false
            override fun isLoading() = isLoading

            override fun showScrollButton(show: Boolean) {
            }

        }

        requireView().recyclerViewSuggestedFriends.addOnScrollListener(paginationListener)
    }

    private fun setupFriendsList() {
        // Opening a friend from this list marks the profile as FRIEND, with "Friends" as the
        // source.
        adapterFriends = FriendsAdapter(presenter.friends, object : ItemClickListener<User> {
            override fun onItemClick(view: View, pos: Int, item: User) {
                showFragment(FriendProfileRedesignFragment.newInstance(item, Constants.Friendship.FRIEND, "Friends"))
            }
        })
        requireView().recyclerViewFriends.adapter = adapterFriends
    }

    private fun setupSuggestedFriendsList() {
        // A tap on a suggested friend does not open a profile straight away. It asks the presenter
        // for the profile, and the answer arrives in onUserProfile.
        adapterSuggestedFriends = SuggestedFriendsAdapter(presenter.suggestedFriends, object : ItemClickListenerSuggestedFriends<SuggestedFriend> {
            override fun onItemClick(view: View, pos: Int, item: SuggestedFriend) {
                requireView().refreshLayoutFriends.isRefreshing = true
                presenter.getProfile(item.id)
            }
            // After the presenter sends the request, onFriendRequestAdded removes the card and
            // reloads outgoing requests.
            override fun onAddToFriends(view: View, pos: Int, item: SuggestedFriend) {
                requireView().refreshLayoutFriends.isRefreshing = true
                presenter.addToFriends(item)
            }
        })
        requireView().recyclerViewSuggestedFriends.adapter = adapterSuggestedFriends
    }

    private fun setupFriendsIncomingRequestsList() {
        adapterFriendsIncomingRequests = FriendsIncomingRequestsAdapter(presenter.incomingRequests, setFriendsRequestsClickListener())
        requireView().recyclerViewIncomingRequests.adapter = adapterFriendsIncomingRequests

        // This covers a view rebuilt while the presenter still holds requests. Otherwise the
        // section keeps its layout visibility until checkFriendsIncomingRequests runs.
        if (presenter.incomingRequests.isNotEmpty()) {
            requireView().tvIncomingRequests.show()
            requireView().recyclerViewIncomingRequests.show()
        }
    }

    /**
     * Accept and decline pass pos on to the presenter, so the later callback can remove the row at
     * that same index.
     */
    private fun setFriendsRequestsClickListener(): ItemClickListenerFriend<FriendRequest> {
        return object : ItemClickListenerFriend<FriendRequest> {
            override fun onItemClick(view: View, pos: Int, item: FriendRequest) {
                showFragment(FriendProfileRedesignFragment.newInstance(item.user, Constants.Friendship.PENDING, "Friends"))
            }

            override fun addToFriend(view: View, pos: Int, item: FriendRequest) {
                requireView()?.refreshLayoutFriends?.isRefreshing = true
                presenter.acceptFriendRequest(item, pos, item.user)
            }

            override fun declineFriend(view: View, pos: Int, item: FriendRequest) {
                requireView()?.refreshLayoutFriends?.isRefreshing = true
                presenter.declineFriendRequest(item, pos)
            }
        }
    }

    private fun setupFriendsOutgoingRequestsList() {
        adapterFriendsOutgoingRequests = FriendsOutgoingRequestsAdapter(presenter.outgoingRequests, object : ItemClickListenerFriendsOutgoingRequests<FriendResponse> {
            override fun onItemClick(view: View, pos: Int, item: FriendResponse) {
                showFragment(FriendProfileRedesignFragment.newInstance(item.user, Constants.Friendship.PENDING, "Friends"))
            }

            // Deleting sends pos with the item, and onFriendOutgoingRequestDeleted later removes
            // that row.
            override fun remove(view: View, pos: Int, item: FriendResponse) {
                requireView()?.refreshLayoutFriends?.isRefreshing = true
                presenter.deleteMineFriendRequest(item, pos)
            }
        })
        requireView().recyclerViewOutgoingRequests.adapter = adapterFriendsOutgoingRequests

        if (presenter.outgoingRequests.isNotEmpty()) {
            requireView().tvOutgoingRequests.show()
            requireView().recyclerViewOutgoingRequests.show()
        }
    }

    /**
     * Adds f to mainContainer through the child fragment manager and puts it on the back stack, so
     * Back closes it. A fragment that is already added is ignored. Only onUserProfile passes
     * withAnimation as true.
     */
    private fun showFragment(f: Fragment, withAnimation: Boolean = false) {
        if (f.isAdded) return
        val ft = childFragmentManager.beginTransaction()
        // Any fragment already registered under the same tag is removed first, in the same commit.
        val createdFragment = childFragmentManager.findFragmentByTag(f.tag)
        if (createdFragment != null) {
            ft.remove(createdFragment)
        }
        if (withAnimation) ft.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_left)
        ft.add(R.id.mainContainer, f)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * The header and the list are shown or hidden together, based only on whether the presenter's
     * list is empty.
     */
    private fun checkFriendsIncomingRequests() {
        if (presenter.incomingRequests.isEmpty()) {
            requireView().tvIncomingRequests.hide()
            requireView().recyclerViewIncomingRequests.hide()

        } else {
            requireView().tvIncomingRequests.show()
            requireView().recyclerViewIncomingRequests.show()
        }
    }

    private fun checkFriendsOutgoingRequests() {
        if (presenter.outgoingRequests.isEmpty()) {
            requireView().tvOutgoingRequests.hide()
            requireView().recyclerViewOutgoingRequests.hide()

        } else {
            requireView().tvOutgoingRequests.show()
            requireView().recyclerViewOutgoingRequests.show()
        }
    }

    override fun onUserProfile(user: User) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        showFragment(FriendProfileRedesignFragment.newInstance(user, Constants.Friendship.UNKNOWN, "Friends"), true)
    }

    /**
     * Example: with suggested [A, B, C], adding B gives pos 1, so B is removed and row 1 is
     * animated out. If the item is not found (pos -1), nothing is removed. Outgoing requests are
     * then fetched again so the new request shows up there.
     */
    override fun onFriendRequestAdded(suggestedFriend: SuggestedFriend) {
        val pos = presenter.suggestedFriends.indexOf(suggestedFriend)
        if (pos != -1) presenter.suggestedFriends.removeAt(pos)
        if (pos != -1) adapterSuggestedFriends?.notifyItemRemoved(pos)

        // Once the last suggestion is gone, both the header and the list are hidden.
        if (presenter.suggestedFriends.isEmpty()) {
            requireView()?.recyclerViewSuggestedFriends?.hide()
            requireView()?.tvSuggestedFriends?.hide()
        }
        presenter.getFriendsOutgoingRequests()
    }

    /**
     * This assumes the presenter has already removed the request at pos and appended the user to
     * friends. For example, if friends now has 5 entries, the new row is inserted at index 4.
     */
    override fun onMoveFromIncomingRequestsToFriends(pos: Int) {
        adapterFriendsIncomingRequests?.notifyItemRemoved(pos)
        adapterFriends?.notifyItemInserted(presenter.friends.size - 1)
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun resumeFriendsTimer() {
        presenter.launchSockets()
    }

    /**
     * A full reload, so the whole adapter is redrawn instead of single rows.
     */
    override fun onFriends() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        requireView().tvFriendsPlaceholder.hide()
        requireView().recyclerViewFriends.show()
        adapterFriends?.notifyDataSetChanged()
    }

    override fun onFriendsEmpty() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        requireView().tvFriendsPlaceholder.show()
        requireView().recyclerViewFriends.hide()
    }

    /**
     * A page is appended to the end of the list. Example: with 20 items shown and a page of 10,
     * posStart is 20 and count is 10. The section is made visible in case an earlier empty result
     * hid it.
     */
    override fun onSuggestedFriendsNotifyItemRangeInserted(posStart: Int, count: Int) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        requireView().recyclerViewSuggestedFriends.show()
        requireView().tvSuggestedFriends.show()
        adapterSuggestedFriends?.notifyItemRangeInserted(posStart, count)
    }

    override fun onSuggestedFriendsEmpty() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        requireView().recyclerViewSuggestedFriends.hide()
        requireView().tvSuggestedFriends.hide()
    }

    override fun onFriendAdded(pos: Int) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        adapterFriends?.notifyItemInserted(pos)
    }

    /**
     * Visibility is updated first, then every row is redrawn.
     */
    override fun onFriendsIncomingRequests() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        checkFriendsIncomingRequests()
        adapterFriendsIncomingRequests?.notifyDataSetChanged()
    }

    override fun onFriendsIncomingRequestsEmpty() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        checkFriendsIncomingRequests()
    }

    override fun onFriendsOutgoingRequests() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        checkFriendsOutgoingRequests()
        adapterFriendsOutgoingRequests?.notifyDataSetChanged()
    }

    override fun onFriendsOutgoingRequestsEmpty() {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        checkFriendsOutgoingRequests()
    }

    /**
     * These come from the chat socket events, not from a user action, so the spinner state is left
     * alone.
     */
    override fun onNewFriendsIncomingRequest(pos: Int) {
        adapterFriendsIncomingRequests?.notifyItemInserted(pos)
        checkFriendsIncomingRequests()
    }

    override fun onDestroyFriendRequest(pos: Int) {
        adapterFriendsIncomingRequests?.notifyItemRemoved(pos)
        checkFriendsIncomingRequests()
    }

    /**
     * Removes only the row at pos; this callback does not re-check whether the section should be
     * hidden.
     */
    override fun onFriendOutgoingRequestDeleted(pos: Int) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        adapterFriendsOutgoingRequests?.notifyItemRemoved(pos)
    }

    /**
     * Removes only the incoming row. The friends list is updated through its own callbacks.
     */
    override fun onFriendRequestAccepted(pos: Int, user: User) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        adapterFriendsIncomingRequests?.notifyItemRemoved(pos)
    }

    override fun onFriendRequestDeclined(pos: Int) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        adapterFriendsIncomingRequests?.notifyItemRemoved(pos)
    }

    override fun notifyFriendDeleted(pos: Int) {
        adapterFriends?.notifyItemRemoved(pos)
    }

    /**
     * Any progress hidden by the base class also stops the swipe spinner.
     */
    override fun hideProgress(tag: Any?) {
        super.hideProgress(tag)
        requireView()?.refreshLayoutFriends?.isRefreshing = false
    }

    /**
     * Any failure stops the spinner and shows the throwable's message after the word "Error".
     */
    override fun onError(t: Throwable) {
        requireView()?.refreshLayoutFriends?.isRefreshing = false
        toast("Error ${t.localizedMessage}")
    }
}
