/*
 * Shows one user's friends in a bottom sheet: their mutual friends, a paged list of all their
 * friends, and a local search over the friends loaded so far. newInstance puts the user into the
 * arguments, and onViewCreated reads them back. initUI then either wires up the lists, scroll
 * paging and the first load, or shows empty views when the user isn't a friend. Loads go through
 * prepareLoadFriends to FriendModel, and their results fill the backing lists in place before the
 * adapters are notified. Tapping a friend dismisses the sheet and passes the id to the listener,
 * and onDetach disposes both subscriptions.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.recycler.FriendListDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriendsAllMutual
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsAdapter
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsAllMutualAdapter
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.showKeyboard3
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.net.ConnectException
import java.net.UnknownHostException

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_friends_list_bottom_sheet.*

class FriendsListDialog @Inject constructor(

) : BottomSheetDialogFragment() {
    // Both are filled by the inject call in onAttach, so they can't be read before the fragment is
    // attached.
    @Inject lateinit var model: FriendModel
    @Inject lateinit var prefs: PreferenceManager

    // Stays null unless setListener is called; in that case tapping a friend only dismisses the
    // sheet.
    private var friendsListDialogClickListener: FriendListDialogClickListener? = null

    // The two FriendsAllMutualAdapter instances back the mutual and all-friends lists, and
    // FriendsAdapter backs search results; all three are created only for a FRIEND user.
    private lateinit var adapterMutualFriends: FriendsAllMutualAdapter
    private lateinit var adapterAllFriends: FriendsAllMutualAdapter
    private lateinit var adapterFriendsSearched: FriendsAdapter

    // These lists are handed to the adapters by reference and never reassigned, so every update
    // clears or adds in place and then notifies the matching adapter.
    private val mutualFriends: ArrayList<User> = ArrayList()
    private val allFriends: ArrayList<User> = ArrayList()
    // Filled only from allFriends, so search covers just the pages loaded so far.
    private val friendsSearched: ArrayList<User> = ArrayList()


    // Set from the arguments in onViewCreated; reading it before then throws.
    lateinit var user: User
    // Holds whichever of a page load or a friend request started last, since each new one replaces
    // it, and onDetach disposes that one.
    private lateinit var bag: Disposable
    private var mutualBag: Disposable? = null

    // Kept from onCreateDialog so onActivityCreated can reach its window and initSearchView its
    // behavior.
    private lateinit var dialog: BottomSheetDialog

    // Number of the last page requested; 0 means none yet.
    private var currentPage: Int = 0
    // loading is true while a page request is in flight, and noPages turns true once a page comes
    // back empty; prepareLoadFriends checks both before asking for more.
    var loading = false
    var noPages = false
    // While true, reaching the bottom loads no pages and a newly loaded page doesn't re-show the
    // all-friends list.
    private var searchMode = false

    // Uses the class name as the fragment tag.
    fun show(manager: FragmentManager) {
        show(manager, this::class.java.name)
    }

    fun setListener(callback: FriendListDialogClickListener) {
        this.friendsListDialogClickListener = callback
    }


    // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast keeps access to its
    // behavior for expanding the sheet during search.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog
    }


    // Runs after onCreateDialog, so dialog is already set; when there is no context only the
    // animation style is applied.
    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        dialog.window?.let {
            val window: Window = it
            window.attributes.windowAnimations = R.style.DialogAnimationAlphaFast
            context?.let {
                window.statusBarColor = ContextCompat.getColor(it, R.color.colorTransparent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_friends_list_bottom_sheet,
            container,
            false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no user argument, initUI never runs and every view keeps its layout defaults.
        arguments?.getParcelable<User>(EXTRA_USER)?.let {
            user = it
            initUI()
        }
    }

    private fun initUI() {
        // Only a FRIEND user gets lists and a load; any other status shows both empty views and
        // hides the lists, search and progress bar.
        if (user.friendshipStatus == Constants.Friendship.FRIEND) {
            setupMutualFriendsList()
            setupAllFriendsList()
            setupPagination()
            setupFriendsSearchedList()
            prepareLoadFriends()
        } else {
            emptyFriends.show()
            emptyFriends2.show()
            viewSearch.hide()
            friendsSearchResults.hide()
            layoutMutualFriendsTop.hide()
            recyclerViewMutualFriends.hide()
            tvAllFriends.hide()
            recyclerViewAllFriends.hide()
            progressBar.hide()
        }

        // The isInitialized check makes the search button do nothing for a non-friend, since the
        // search adapter is built only in the FRIEND branch.
        btnSearch.setOnClickListener { if (::adapterFriendsSearched.isInitialized) initSearchView() }

    }


    // Offline, it shows a toast and hides the progress bar without touching any paging state.
    private fun prepareLoadFriends(allFriendsOnly: Boolean = false) {
        context?.also { context ->
            if (context.isNetworkAvailable()) {
                // Scroll paging passes true, so reaching the bottom fetches the next page without
                // reloading mutual friends.
                if (!allFriendsOnly) {
                    getMutualFriends()
                }
                // load other friends
                if (!noPages && !loading) {
                    progressBar?.show()
                    getAllFriends()
                }
            } else {
                toast(string(R.string.no_internet_connection))
                progressBar?.hide()
            }
        }
    }

    private fun setupPagination() {
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val view = v.getChildAt(0)
                // diff is the largest scrollY possible: content 2000 px tall in an 800 px viewport
                // gives 1200, so the next page loads only when scrollY is exactly 1200.
                val diff = view.measuredHeight - v.measuredHeight
                if (scrollY == diff && !searchMode) {
                    prepareLoadFriends(true)
                }
            }
        })
    }

    private fun setupFriendsSearchedList() {
        // Result taps go through showUserProfile, so the user's own entry is ignored there too.
        adapterFriendsSearched = FriendsAdapter(friendsSearched, object : ItemClickListener<User> {
            override fun onItemClick(view: View, pos: Int, item: User) {
                showUserProfile(item.id)
            }
        })
        friendsSearchResults.adapter = adapterFriendsSearched
    }

    // Swaps between search views and list views; the progress bar is hidden either way.
    private fun updateSearchViews(search: Boolean) {
        if (search) {
            searchMode = true
            viewSearch.show()
            friendsSearchResults.show()
            layoutMutualFriendsTop.hide()
            recyclerViewMutualFriends.hide()
            tvAllFriends.hide()
            recyclerViewAllFriends.hide()
            progressBar.hide()
        } else {
            searchMode = false
            viewSearch.hide()
            friendsSearchResults.hide()
            layoutMutualFriendsTop.show()
            recyclerViewMutualFriends.show()
            tvAllFriends.show()
            recyclerViewAllFriends.show()
            progressBar.hide()
        }
    }

    private fun initSearchView() {

        // expanding dialog
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        // update views
        friendsSearched.clear()
        // Search starts with every loaded friend listed.
        friendsSearched.addAll(allFriends)
        adapterFriendsSearched.notifyDataSetChanged()
        updateSearchViews(true)

        // clear input
        etSearchInput.setText("")

        // Cancel only changes visibility; allFriends and the loaded pages stay as they are.
        btnCancel.setOnClickListener {
            etSearchInput.hideKeyboard()
            etSearchInput.setText("")
            updateSearchViews(false)
        }

        btnClearInput.setOnClickListener {
            etSearchInput.setText("")
            btnClearInput.hide()
            tvSearchEmpty.hide()
        }

        etSearchInput.showKeyboard3()
        etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as empty for the clear button.
                if (s?.toString()?.trim()?.isEmpty()!!) {
                    btnClearInput.hide()
                } else {
                    btnClearInput.show()
                }
                val text: String = etSearchInput.fetchText()
                // The filter is a case-sensitive substring test on full name or username: "Ann"
                // matches "Anna" but not "anna".
                if (text.isNotEmpty()) {
                    btnClearInput.show()
                    friendsSearched.clear()
                    allFriends.forEach {
                        if (it.fullName().contains(text) || it.username.contains(text)) {
                            friendsSearched.add(it)
                        }
                    }
                    if (friendsSearched.isEmpty()) {
                        tvSearchEmpty.show()
                    } else {
                        tvSearchEmpty.hide()
                    }
                    adapterFriendsSearched.notifyDataSetChanged()
                } else {
                    tvSearchEmpty.hide()
                    friendsSearched.clear()
                    friendsSearched.addAll(allFriends)
                    adapterFriendsSearched.notifyDataSetChanged()
                }
            }
        })

        etSearchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every action, so each editor action is consumed; only the search
            // action moves focus off the field and hides the keyboard.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    nestedScrollView.requestFocus()
                    v?.hideKeyboard()
                }
                return true
            }
        })
    }

    private fun setupMutualFriendsList() {
        // selfId goes to the adapter, and taps on the user's own row return early.
        val selfId = prefs.selfId
        adapterMutualFriends = FriendsAllMutualAdapter(
            mutualFriends,
            selfId,
            object : ItemClickListenerFriendsAllMutual<User> {
                override fun onItemClick(view: View, pos: Int, item: User) {
                    if (prefs.selfId == item.id) return
                    showUserProfile(item.id)
                }

                // The add-to-friend action does nothing in the mutual list.
                override fun onAddToFriend(view: View, pos: Int, item: User) {}
            }
        )
        recyclerViewMutualFriends.adapter = adapterMutualFriends
    }

    private fun setupAllFriendsList() {
        val selfId = prefs.selfId
        adapterAllFriends = FriendsAllMutualAdapter(
            allFriends,
            selfId,
            object : ItemClickListenerFriendsAllMutual<User> {
                override fun onItemClick(view: View, pos: Int, item: User) {
                    if (prefs.selfId == item.id) return
                    showUserProfile(item.id)
                }

                override fun onAddToFriend(view: View, pos: Int, item: User) {
                    prepareToAddToFriends(item)
                }
            }
        )
        recyclerViewAllFriends.adapter = adapterAllFriends
    }

    private fun prepareToAddToFriends(user: User) {
        // isFriend() gives a string, and only the exact value "false" sends a request; null or any
        // other value does nothing.
        val isFriend = user.isFriend()
        if (isFriend != null) {
            if (isFriend == "false") {
                addToFriends(user)
            }
        }
    }


    private fun addToFriends(user: User) {
        // On success the user is marked pending and just that row is refreshed by id. Errors other
        // than the two network types are ignored.
        bag = model.createFriendRequest(user.id)
            .subscribe(
                Action {
                    user.setPending()
                    adapterAllFriends.updateItem(user.id)
                },
                Consumer { err ->
                    when (err) {
                        is UnknownHostException, is ConnectException ->
                            toast(string(R.string.no_internet_connection))
                    }
                }
            )
    }


    fun showUserProfile(userId: Int) {
        // Tapping one's own id returns before dismiss, so the sheet stays open.
        if (prefs.selfId == userId) return
        dismiss()
        friendsListDialogClickListener?.showUserProfile(userId)
    }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle call.
        App.get(context).appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // bag is lateinit and stays unset if no load or request ever started, hence the check.
        if (::bag.isInitialized) {
            bag.dispose()
        }
        mutualBag?.dispose()
    }

    private fun getMutualFriends() {
        // The mutual-friends subscription is kept in mutualBag, apart from bag, so onDetach
        // disposes it as well.
        mutualBag = model.getMutualFriends(user.id)
            .subscribe(
                Consumer { list ->
                    mutualFriends.clear()
                    // Each response replaces the mutual list instead of adding to it.
                    mutualFriends.addAll(list.mutualFriends)

                    // An empty result hides both the list and its title.
                    if (mutualFriends.isNotEmpty()) {
                        recyclerViewMutualFriends.show()
                        tvMutualFriends.show()
                        adapterMutualFriends.notifyDataSetChanged()
                    } else {
                        recyclerViewMutualFriends.hide()
                        tvMutualFriends.hide()
                    }
                },
                Consumer { err ->
                    when (err) {
                        is UnknownHostException, is ConnectException ->
                            toast(string(R.string.no_internet_connection))
                    }
                }
            )
    }

    private fun getAllFriends() {
        // currentPage is bumped before the request, so the first call asks for page 1. loading is
        // cleared in doOnSuccess, or in doOnError, which also steps currentPage back.
        if (noPages) return
        currentPage++
        loading = true

        // doOnSuccess runs before the subscriber, so page 1 clears allFriends before its items are
        // added; doFinally hides the progress bar whether the call succeeds or fails, if the view
        // still exists.
        bag = model.getFriendFriends(user.id, currentPage)
            .doFinally { if (progressBar != null) progressBar.hide() }
            .doOnSuccess { loading = false; if (currentPage == 1) allFriends.clear() }
            .doOnError { loading = false; currentPage-- }
            .subscribe(
                Consumer { list ->
                    if (list.allFriends.isNotEmpty()) {
                        // With 20 friends loaded and 10 arriving, startRange is 20 and the adapter
                        // gets an insert at 20 of 10 items.
                        val startRange = allFriends.size
                        allFriends.addAll(list.allFriends)

                        if (!searchMode) recyclerViewAllFriends.show()
                        adapterAllFriends.notifyItemRangeInserted(
                            startRange,
                            allFriends.size - startRange
                        )
                    } else {
                        // An empty page ends paging; currentPage keeps its value, and the list is
                        // hidden only when page 1 itself is empty.
                        noPages = true
                        if (currentPage == 1) recyclerViewAllFriends.hide()
                    }
                },
                Consumer { err ->
                    when (err) {
                        is UnknownHostException, is ConnectException ->
                            toast(string(R.string.no_internet_connection))
                    }
                }
            )
    }

    companion object {
        private const val EXTRA_USER = "extra_user"

        /**
         * The user goes into the arguments bundle, so it is read back when the fragment is
         * recreated.
         */
        fun newInstance(user: User): FriendsListDialog {
            val args = Bundle().apply {
                putParcelable(EXTRA_USER, user)
            }
            return FriendsListDialog().apply {
                arguments = args
            }
        }
    }

}
