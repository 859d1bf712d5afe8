/*
 * Shows a conversation list, filters it locally from a search box, and opens the single chat
 * screen when a row is tapped or when the arguments name a conversation. The fragment keeps no
 * list of its own: the adapter is built over presenter.chats, so every load, search or reset
 * changes that shared list and then notifies the adapter. Loads start from swipe-to-refresh,
 * onResume and scrolling, all through prepareLoadChats. The presenter answers through
 * onChatsLoaded, onNoMessages, onError or onNotifyItemChanged. setupList has to run before any
 * search or callback touches the lateinit adapter.
 */
package com.alrerex.giftwishes.ui.chat

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.ChatsListCacheHolder
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.toast
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.rx.RxTextWatcher
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class ChatsListFragment : BaseInjectFragment(), ChatsListContract.View {

    @Inject
    lateinit var presenter: ChatsListPresenter
    /**
     * Assigned only in setupList; any earlier use throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ChatsListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NavigationTracker.CURRENT = 1
        return inflater.inflate(R.layout.activity_chat_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come first, because presenter is lateinit and attachToView dereferences
        // it.
        presentationComponent.inject(this)
        presenter.attachToView(this)

        // Each observer is bound to viewLifecycleOwner, so it stops with the view, and a recreated
        // view does not leave the old observers running beside the new ones.
        ChatGlobal.onNewMessage.observe(viewLifecycleOwner, Observer {
            presenter.onNewMessageInConversation(it)
        })

        ChatGlobal.onDestroyMessage.observe(viewLifecycleOwner, Observer {
            presenter.onDestroyMessage(it)
        })

        ChatGlobal.onUserTyping.observe(viewLifecycleOwner, Observer {
            presenter.onUserTyping(it)
        })

        ChatGlobal.onUnreadConversationCounter.observe(viewLifecycleOwner, Observer {
            presenter.onUnreadChatsCounter(it)
        })

        setupToolbar()
        setupList()
        setupPagination()
        initSearchListeners()

        // A swipe always passes pullToRefresh = true, which clears presenter.noPages before
        // loading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.let {
            onSwipeRefreshLayoutPrepare(it) {
                prepareLoadChats(true)
            }
        }

        // Open the conversation passed in the arguments, if any
        Handler().postDelayed({
            // Missing keys fall back to 0 for the conversation and message and -1 for the user,
            // and a conversation id of 0 means nothing is opened.
            if (arguments != null) {
                val conversationId = requireArguments().getInt("conversation_id", 0)
                val userId = requireArguments().getInt("user_id", -1)
                val messageId = requireArguments().getInt("message_id", 0)
                if (conversationId != 0) {
                    // Read once: a recreated view must not open the pushed chat again
                    requireArguments().remove("conversation_id")
                    openChat(conversationId, userId, messageId)
                }
            }
        }, 100)
    }

    /**
     * The host activity is cast to AppCompatActivity, so any other host throws ClassCastException.
     * The title is blanked, and the navigation icon pops the fragment back stack.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Two watchers share one EditText: the Rx stream drives filtering, while the plain TextWatcher
     * only toggles the clear button. The clear button restores presenter.allChats directly,
     * without waiting for the stream.
     */
    private fun initSearchListeners() {
        requireView().findViewById<EditText>(R.id.etSearchInput).setText("")
        requireView().findViewById<ImageView>(R.id.btnClearInput).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etSearchInput).setText("")
            requireView().findViewById<ImageView>(R.id.btnClearInput).hide()
            presenter.chats.clear()
            presenter.chats.addAll(presenter.allChats)
            adapter.notifyDataSetChanged()
        }

        RxTextWatcher.create(requireView().findViewById<EditText>(R.id.etSearchInput))
            .subscribe {
                search(it)
            }.addTo(destroyDisposable)

        requireView().findViewById<EditText>(R.id.etSearchInput).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text is trimmed first, so "   " counts as empty and hides the clear button.
                if (s?.toString()?.trim()?.isEmpty()!!) {
                    requireView().findViewById<ImageView>(R.id.btnClearInput).hide()
                } else {
                    requireView().findViewById<ImageView>(R.id.btnClearInput).show()
                }
            }
        })
        // On Done, focus moves to the root and the keyboard closes, and true consumes the action.
        // Any other action returns false and keeps its default handling.
        requireView().findViewById<EditText>(R.id.etSearchInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<ConstraintLayout>(R.id.rootView).requestFocus()
                requireView().findViewById<EditText>(R.id.etSearchInput).hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    /**
     * Matching is case-insensitive on full name or username, but it reads
     * ChatsListCacheHolder.cachedChats, not presenter.allChats. For example, " an " trims to "an"
     * and keeps a user named "Dan". An empty query restores presenter.allChats.
     */
    private fun search(text: CharSequence) {
        val query = text.toString().trim()
        if (query.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.btnClearInput).show()
            val searchResult = ChatsListCacheHolder.cachedChats.filter {
                it.user.fullName().contains(query, true) || it.user.username.contains(query, true)
            }
            presenter.chats.clear()
            presenter.chats.addAll(searchResult)
            adapter.notifyDataSetChanged()
        } else {
            presenter.chats.clear()
            presenter.chats.addAll(presenter.allChats)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only conversationId comes from the caller. The Conversation is built with 0, User.EMPTY and
     * an empty message list, and userId and messageId are passed as separate arguments.
     */
    private fun openChat(conversationId: Int, userId: Int, messageId: Int) {
        ChatSingleActivity.startActivity(
            activityContext,
            Conversation(conversationId, 0, User.EMPTY, mutableListOf()),
            userId,
            messageId
        )
    }

    /**
     * Presenter callback that opens the chat with the conversation it returned.
     */
    override fun onChatMessagesLoaded(conversation: Conversation) {
        ChatSingleActivity.startActivity(activityContext, conversation)
    }

    /**
     * The listener reports that it is never loading and never on the last page, so every scroll
     * trigger reaches prepareLoadChats, and the real gating happens there.
     */
    private fun setupPagination() {
        // Assumes the layout gives the RecyclerView a LinearLayoutManager, or the cast throws.
        val manager = requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList).layoutManager as LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList).addOnScrollListener(
            object : PaginationListener(manager) {
                override fun loadMoreItems() {
                    prepareLoadChats()
                }
                override fun isLastPage(): Boolean = false
                override fun isLoading(): Boolean = false
                override fun showScrollButton(show: Boolean) {}
            }
        )
    }

    /**
     * Trace: a scroll call (false) with noPages true does nothing, and a refresh (true) resets
     * noPages and loads unless presenter.loading is set. When offline, the spinner stops and
     * nothing is requested.
     */
    private fun prepareLoadChats(pullToRefresh: Boolean = false) {
        if (activityContext.isNetworkAvailable()) {
            if (pullToRefresh) presenter.noPages = false
            if (!presenter.noPages) {
                if (!presenter.loading) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = true
                    presenter.loadChats(pullToRefresh)
                }
            }
        } else {
            noInternetConnection()
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
        }
    }

    /**
     * Each resume moves focus off the search field, starts the presenter's sockets and reloads
     * from the first page.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<ConstraintLayout>(R.id.rootView).requestFocus()
        requireView().findViewById<EditText>(R.id.etSearchInput).clearFocus()
        presenter.launchSockets()
        prepareLoadChats(true)
    }

    private fun setupList() {
        // Falls back to -1 when no user id is stored, and the adapter receives that value as is.
        val userId: Int = prefs.getObject("user_id", Int::class.java) ?: -1
        // presenter.chats is passed by reference, so later edits show up after a notify call.
        adapter = ChatsListAdapter(presenter.chats, userId, object : ItemClickListener<Conversation> {
            override fun onItemClick(view: View, pos: Int, item: Conversation) {
                ChatSingleActivity.startActivity(activityContext, item)
                // The unread count is zeroed both on the clicked item and in the cache, then only
                // that row is redrawn.
                // The cached entry matching the clicked item is zeroed; a no-op when none matches.
                ChatsListCacheHolder.cachedChats.firstOrNull { it == item }?.unreadMessages = 0
                // item is the object held in presenter.chats, so the adapter sees the zero without
                // a reload.
                item.unreadMessages = 0
                adapter.notifyItemChanged(pos)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList).adapter = adapter
    }

    /**
     * The empty-state views are hidden before the refresh. When the search field holds text, the
     * filter runs again so fresh data still respects the query.
     */
    override fun onChatsLoaded() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
        requireView().findViewById<AppCompatImageView>(R.id.imageState)?.hide()
        requireView().findViewById<TextView>(R.id.tvEmptyChatsPlaceholder)?.hide()
        adapter.notifyDataSetChanged()
        if (requireView().findViewById<EditText>(R.id.etSearchInput)?.fetchText()?.isNotEmpty() == true) {
            search(requireView().findViewById<EditText>(R.id.etSearchInput).fetchText())
        }
    }

    /**
     * The adapter is not notified here, so any rows already bound stay on screen under the
     * placeholder.
     */
    override fun onNoMessages() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
        requireView().findViewById<AppCompatImageView>(R.id.imageState)?.show()
        requireView().findViewById<TextView>(R.id.tvEmptyChatsPlaceholder)?.show()
    }

    override fun hideProgress(tag: Any?) {
        super.hideProgress(tag)
        // Any progress end also stops the swipe spinner, which prepareLoadChats may have started.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
    }

    override fun onError(t: Throwable) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
        // The message is interpolated as is, so a throwable without a message shows "Error null".
        toast("Error ${t.localizedMessage}")
    }

    /**
     * Exposes the presenter to the base class.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Lets the presenter redraw one row by position after changing that entry in chats.
     */
    override fun onNotifyItemChanged(pos: Int) {
        adapter.notifyItemChanged(pos)
    }
}
