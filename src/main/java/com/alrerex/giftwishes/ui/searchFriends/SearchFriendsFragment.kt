/*
 * Lets the user search for friends and shows the matches in a list, with an injected presenter
 * doing the searching. The adapter is built once from presenter.getFriends(), and searched() only
 * notifies it of changes, so new results have to reach it through that same data. A search starts
 * either from the keyboard's search action or from pull-to-refresh. Both paths turn on the refresh
 * spinner, which searched() or empty() turn off again. Tapping a result opens a profile fragment
 * in a child container, and Cancel pops this fragment off the back stack.
 */
package com.alrerex.giftwishes.ui.searchFriends

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.main.friends.adapter.FriendsAdapter
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.showKeyboard3
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.fragment_search_friends.*
import javax.inject.Inject

class SearchFriendsFragment : BaseInjectFragment(), SearchFriendsContract.View {

    @Inject lateinit var presenter: SearchFriendsPresenter

    private var adapter: FriendsAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() = SearchFriendsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
                inflater.inflate(R.layout.fragment_search_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before attachToView and setupFriendsList, because both read the
        // lateinit presenter, which would throw if still unset.
        presentationComponent.inject(this)
        presenter.attachToView(this)

        setupFriendsList()
        initListeners()

        // Pull-to-refresh reruns the current query instead of loading a fixed list.
        onSwipeRefreshLayoutPrepare(refreshLayout) { prepareLoadEvents() }
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    private fun prepareLoadEvents() {
        if (isNetworkAvailable(activityContext)) {
            // A blank query such as "   " trims to empty, so no search starts and the spinner the
            // gesture just showed is switched off again.
            if (etSearchInput.text.toString().trim().isNotEmpty()) {
                refreshLayout?.isRefreshing = true
                val search = etSearchInput.text.toString()
                presenter.search(search.trim())
            } else {
                refreshLayout?.isRefreshing = false
            }
        } else {
            // When offline, the user gets the no-connection notice and the spinner stops, so it
            // never stays spinning without a request.
            noInternetConnection()
            refreshLayout?.isRefreshing = false
        }
    }

    private fun initListeners() {
        // The field starts empty, so the clear button starts in the state that matches blank
        // input.
        etSearchInput.setText("")
        btnCancel.setOnClickListener {
            etSearchInput.hideKeyboard()
            etSearchInput.setText("")
            closeSearch()
        }

        btnClearInput.setOnClickListener {
            etSearchInput.setText("")
            btnClearInput.hide()
        }

        etSearchInput.showKeyboard3()

        etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the text has at least one non-blank
                // character.
                if (s?.toString()?.trim()?.isEmpty()!!) {
                    btnClearInput.hide()
                } else {
                    btnClearInput.show()
                }
            }
        })

        etSearchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Focus moves to the root view before the keyboard is hidden, so the field
                    // does not keep focus and bring the keyboard back.
                    root.requestFocus()
                    v?.hideKeyboard()
                    val search = etSearchInput.fetchText()
                    if (search.isNotEmpty()) {
                        btnClearInput?.show()
                        refreshLayout?.isRefreshing = true
                        presenter.search(search)
                    } else {
                        // An empty search hides the results list instead of calling the presenter.
                        friendsSearchResults?.hide()
                    }
                }
                // Every editor action is reported as handled, not only the search action.
                return true
            }
        })
    }

    private fun closeSearch() {
        etSearchInput.setText("")
        parentFragmentManager.popBackStack()
    }

    private fun setupFriendsList() {
        val friends = presenter.getFriends()
        val itemClickListener = setClickListener()
        adapter = FriendsAdapter(friends, itemClickListener)
        friendsSearchResults.adapter = adapter
    }

    private fun setClickListener(): ItemClickListener<User> {
        return object : ItemClickListener<User> {
            override fun onItemClick(v: View, pos: Int, item: User) {
                // The profile is opened with an unknown friendship state and the "Friends" label.
                val f = FriendProfileRedesignFragment.newInstance(item, Constants.Friendship.UNKNOWN, "Friends")
                showFriendProfile(v, f)
            }
        }
    }

    private fun showFriendProfile(v: View, f: FriendProfileRedesignFragment) {
        v.hideKeyboard()
        val ft = childFragmentManager.beginTransaction()
        // The profile is added over the results inside this fragment's child container, and the
        // back stack entry lets Back return to the search list.
        ft.add(R.id.childContainer, f)
        ft.addToBackStack(null)
        ft.commit()
    }


    //view callbacks

    override fun searched() {
        refreshLayout?.isRefreshing = false
        friendsSearchResults.show()
        // The refresh spinner is cleared first so it stops whether or not the list changes.
        adapter?.notifyDataSetChanged()
    }

    override fun empty() {
        refreshLayout?.isRefreshing = false
        // When nothing matches, the spinner stops and a toast appears, while the list keeps
        // whatever it last showed.
        toast(string(R.string.search_friends_empty))
    }
}
