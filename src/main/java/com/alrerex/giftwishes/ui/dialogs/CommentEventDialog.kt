/*
 * Shows an event's comments in a bottom sheet, loaded page by page as the list scrolls, and lets
 * the user post comments and replies, delete comments, report them and open other users' profiles.
 * newInstance puts the CommentExtraData into the arguments. onViewCreated reads it back, builds
 * the adapter, wires the input and scroll listeners and loads the first page. Every request's
 * Disposable is assigned to bag, whose setter also adds it to one CompositeDisposable that
 * onDetach clears. The send button picks comment or reply from commentAction, and onItemReply
 * switches that to reply mode.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.data.model.comment.CommentModel
import com.alrerex.giftwishes.data.model.report.ReportModel
import com.alrerex.giftwishes.data.network.request.PostCommentReplyRequest
import com.alrerex.giftwishes.data.network.request.PostCommentRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerComments
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.ui.dialogs.Adapters.CommentsAdapter
import com.alrerex.giftwishes.utils.extensions.CommentExtraData
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.longToast
import com.alrerex.giftwishes.utils.extensions.openUGCBaseDialog
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.showKeyboard3
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_comments_event_bottom_sheet.*
import kotlinx.android.synthetic.main.layout_comments_event_bottom_sheet.view.*

class CommentEventDialog @Inject constructor() : BottomSheetDialogFragment(), ItemClickListenerComments {

    // Set only in onViewCreated when the argument is present. Without it no setup runs, and any
    // later access throws.
    private lateinit var commentExtraData: CommentExtraData

    @Inject
    lateinit var prefs: PreferenceManager
    @Inject
    lateinit var commentModel: CommentModel
    @Inject
    lateinit var reportModel: ReportModel

    private val disposables = CompositeDisposable()
    // Each assignment adds the new subscription to disposables, so earlier requests stay tracked
    // even after bag points to a newer one.
    private var bag: Disposable? = null
        set(value) {
            field = value
            value?.let { disposables.add(it) }
        }
    private var commentDialogClickListener: CommentDialogClickListener? = null

    // Set true when a page request starts and false on success or error; prepareLoadComments skips
    // loading while it is true.
    var loading = false
    // Becomes true once a page comes back with no comments. Nothing here sets it back, so paging
    // stops for the life of this dialog.
    var noPages = false
    // This decides what the send button posts. onItemReply sets it to REPLY, and closing the reply
    // bar or a finished reply request sets it back to COMMENT.
    private var commentAction = CommentAction.COMMENT
    // Stays -1 until onItemReply stores the id of the comment being answered; addCommentReply
    // sends it as parent_id.
    private var parentCommentId = -1
    private var currentPage = 0

    // Captured in onCreateDialog so onActivityCreated can style its window and onItemReply can
    // expand the sheet.
    private lateinit var dialog: BottomSheetDialog
    private lateinit var commentsAdapter: CommentsAdapter

    fun show(manager: FragmentManager) {
        // Uses the class name as the fragment tag.
        show(manager, javaClass.name)
    }

    fun setListener(callback: CommentDialogClickListener) {
        this.commentDialogClickListener = callback
    }

    companion object {

        private const val EXTRA_COMMENT_DATA = "extra_comment_data"

        fun newInstance(commentExtraData: CommentExtraData): CommentEventDialog {
            val dialog = CommentEventDialog()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_COMMENT_DATA, commentExtraData)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, whose
        // behavior onItemReply needs.
        this.dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return this.dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies a fast fade animation and a transparent status bar once the window exists.
        dialog.window?.run {
            attributes.windowAnimations = R.style.DialogAnimationAlphaFast
            this@CommentEventDialog.context?.let {
                statusBarColor = ContextCompat.getColor(it, R.color.colorTransparent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.layout_comments_event_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the parcelable are missing, nothing is wired up and the sheet stays
        // empty.
        arguments?.run {
            getParcelable<CommentExtraData>(EXTRA_COMMENT_DATA)?.let {
                commentExtraData = it
                // The adapter must exist before pagination and the first load, because their
                // callbacks write into it.
                commentsAdapter = CommentsAdapter(this@CommentEventDialog)
                recyclerViewComments.adapter = commentsAdapter

                initUI()
                initListeners()
                setupPagination()
                prepareLoadComments()
            }
        }
    }

    private fun initUI() {

        // The send button is only active while the input holds non-blank text
        etCommentInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // For example, "   " trims to empty, so the button becomes unclickable at 0.2 alpha;
            // "hi" restores it.
            override fun afterTextChanged(s: Editable?) {
                val txt = s.toString()
                if (txt.trim().isEmpty()) {
                    btnSendComment.isClickable = false
                    btnSendComment.alpha = 0.2f
                } else {
                    btnSendComment.isClickable = true
                    btnSendComment.alpha = 1f
                }
            }
        })
    }

    private fun setupPagination() {
        // The layout must give the RecyclerView a LinearLayoutManager, otherwise this cast throws.
        val layoutManager = recyclerViewComments.layoutManager as LinearLayoutManager

        recyclerViewComments.addOnScrollListener(
                object : PaginationListener(layoutManager) {
                    override fun loadMoreItems() {
                        // Both overrides below report false, so the loading and last-page guards
                        // come from prepareLoadComments instead.
                        prepareLoadComments()
                    }

                    override fun isLoading(): Boolean {
                        return false
                    }

                    override fun isLastPage(): Boolean {
                        return false
                    }

                    override fun showScrollButton(show: Boolean) {}
                })
    }

    private fun initListeners() {

        btnCloseReply.setOnClickListener {
            commentAction = CommentAction.COMMENT
            replyToComment.hide()
        }

        btnSendComment.setOnClickListener {
            // Checks again here because clickability only changes after a text edit, so the
            // button's first state comes from the layout.
            if (etCommentInput.text.toString().trim().isEmpty()) return@setOnClickListener
            when (commentAction) {
                CommentAction.COMMENT -> {
                    addComment()
                }
                CommentAction.REPLY -> {
                    addCommentReply()
                }
                else -> {
                }
            }
            // addComment and addCommentReply have already read the text by the time this clears
            // it.
            etCommentInput?.text?.clear()
        }
    }

    private fun prepareLoadComments() {
        context?.also {
            // With no network it shows a toast and hides the spinner without asking for a page.
            if (isNetworkAvailable(it)) {
                if (!noPages && !loading) {
                    progressBar?.show()
                    getComments()
                }
            } else {
                toast(string(R.string.no_internet_connection))
                progressBar?.hide()
            }
        }

    }

    private fun getComments() {
        if (noPages) return

        // currentPage is raised before the request, so the first call asks for page 1. A failed
        // request steps it back, so the next scroll asks for the same page again.
        currentPage++
        loading = true

        // doFinally hides the spinner on both success and error. doOnSuccess runs before the
        // subscriber, so page 1 clears old items before new ones are added.
        bag = commentModel.getComments(eventId = commentExtraData.eventId, page = currentPage)
                .doFinally { progressBar?.hide() }
                .doOnSuccess {
                    loading = false
                    if (currentPage == 1)
                        commentsAdapter.clearAll()
                }
                .subscribe({
                    checkIfCommentsAreEmpty(it.comments as ArrayList<Comment>)
                    // An empty page marks the end. On page 1 it also leaves the adapter empty, so
                    // the placeholder shows.
                    if (it.comments.isNotEmpty()) commentsAdapter.addItemsList(it.comments) else noPages = true
                }, {
                    loading = false
                    currentPage--
                    handleErrors(it)
                })
    }

    private fun addComment() {
        val comment = etCommentInput.text.toString()
        bag = commentModel.addComment(eventId = commentExtraData.eventId,
                comment = PostCommentRequest(comment = PostCommentRequest.CreateComment(text_content = comment)))
                .subscribe({
                    it.apply {
                        // A new comment has no server-given age yet, so it gets the fixed "one
                        // minute ago" text. It is appended and the list scrolls to the last index,
                        // itemCount - 1.
                        timeAgo = getString(R.string.one_minutes_ago)
                        commentsAdapter.addItem(it)
                        checkIfCommentsAreEmpty(commentsAdapter.data)
                        recyclerViewComments.scrollToPosition(commentsAdapter.itemCount - 1)
                        // Lets the host refresh the event's like and comment counts after each
                        // change.
                        commentDialogClickListener?.fetchLikesAndComments(eventId = commentExtraData.eventId)
                    }
                }, {
                    handleErrors(it)
                })
    }

    private fun addCommentReply() {
        val comment = etCommentInput.fetchText()
        // parent_id comes from parentCommentId, which onItemReply set.
        val request = PostCommentReplyRequest(comment = PostCommentReplyRequest.CreateReplyComment(text_content = comment, parent_id = parentCommentId))
        bag = commentModel.addCommentReply(eventId = commentExtraData.eventId, comment = request)
                .subscribe({
                    // Reply mode ends on both success and failure, so the next send is a plain
                    // comment.
                    commentAction = CommentAction.COMMENT

                    // The adapter gets the returned comment with the parent's id as oldId, so the
                    // parent's row is updated in place.
                    commentsAdapter.replaceItem(comment = it, oldId = request.comment.parent_id)
                    commentDialogClickListener?.fetchLikesAndComments(eventId = commentExtraData.eventId)
                }, {
                    commentAction = CommentAction.COMMENT
                    handleErrors(it)
                })

        // The reply bar is hidden at once, before the response arrives, but commentAction stays
        // REPLY until then.
        replyToComment.hide()
    }

    private fun deleteComment(id: Int, innerComment: Boolean) {
        bag = commentModel.deleteComment(eventId = commentExtraData.eventId, id = id)
                .subscribe({
                    // innerComment tells the adapter whether the id belongs to a reply or a
                    // top-level comment.
                    commentsAdapter.removeItem(commentId = id, removeInnerItem = innerComment)
                    checkIfCommentsAreEmpty(commentsAdapter.data)
                    commentDialogClickListener?.fetchLikesAndComments(eventId = commentExtraData.eventId)
                }, {
                    handleErrors(it)
                })
    }

    private fun deleteCommentConfirm(commentId: Int, commentUserId: Int, innerComment: Boolean) {
        // Falls back to -1 when no id is stored, which fails the creator check below.
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1

        // Deletion is offered when the comment's user matches or the current user created the event
        if (commentExtraData.userId == commentUserId || commentExtraData.eventCreatorId == userId) {
            // If neither check passes, the long click does nothing.
            val dialog = MaterialAlertDialogBuilder(requireContext()).apply {
                setMessage(string(R.string.deleteCommentConfirm))
                setCancelable(false)
                // The confirm label is the fixed "OK", while the cancel label is the localized
                // string, upper-cased in the default locale.
                setPositiveButton("OK") { _, _ -> deleteComment(commentId, innerComment) }
                setNegativeButton(string(R.string.cancel).toUpperCase(Locale.getDefault())) { _, _ -> }
            }

            dialog.create().show()
        }
    }

    private fun checkIfCommentsAreEmpty(list: ArrayList<Comment>?) {
        if (list.isNullOrEmpty()) {
            // An empty list shows the placeholders only when the adapter is also empty. For
            // example, an empty later page with 10 comments already shown leaves the list visible.
            if (commentsAdapter.itemCount == 0) {
                view?.emptyComments?.show()
                view?.emptyComments2?.show()
                view?.recyclerViewComments?.hide()
            }
        } else {
            view?.emptyComments?.hide()
            view?.emptyComments2?.hide()
            view?.recyclerViewComments?.show()
        }
    }

    fun handleErrors(throwable: Throwable) {
        // Only host or connection failures reach the user as a toast; other errors are ignored.
        when (throwable) {
            is UnknownHostException, is ConnectException -> view?.context?.toast(getString(R.string.no_internet_connection))
        }
    }

    override fun onShowReplies(view: View, position: Int) {
        // Rebinds just that row so the adapter can show or hide its replies.
        commentsAdapter.notifyItemChanged(position)
    }

    override fun onItemReply(commentId: Int, commentOwnerName: String) {
        parentCommentId = commentId
        replyToComment.show()
        tvReplyTo.text = commentOwnerName
        // Expands the sheet and opens the keyboard so the input is visible with the reply bar.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        etCommentInput.showKeyboard3()
        commentAction = CommentAction.REPLY
    }

    override fun showUserProfile(userId: Int) {
        val currentUserId = prefs.getObject("user_id", Int::class.java) ?: -1
        // Tapping your own name does nothing. Any other user closes this sheet first, then the
        // host opens the profile.
        if (currentUserId == userId) return
        dismiss()
        commentDialogClickListener?.showUserProfile(userId)
    }

    override fun onItemLongClicked(commentId: Int, commentUserId: Int) {
        // false marks a top-level comment, which tells removeItem which kind to remove.
        deleteCommentConfirm(commentId, commentUserId, false)
    }

    override fun onItemReplyLongClicked(itemId: Int, commentUserId: Int) {
        // true marks a reply, so the adapter removes it from inside its parent.
        deleteCommentConfirm(itemId, commentUserId, true)
    }

    override fun onViewClick(view: View, pos: Int, creatorName: String, comment: Comment) {
        context?.apply {
            // The first callback starts a reply to this comment. The second sends a report of the
            // chosen type, then shows a centered toast and refreshes the host's counts.
            openUGCBaseDialog(
                    this,
                    creatorName.isNotEmpty(),
                    {
                        onItemReply(comment.id, creatorName)
                    },
                    { type -> bag = reportModel.reportComment(eventId = commentExtraData.eventId, commentId = comment.id, type = type)
                            .subscribe({
                                this@CommentEventDialog.longToast(this@CommentEventDialog.getString(R.string.reported_successfully), Gravity.CENTER)
                                commentDialogClickListener?.fetchLikesAndComments(eventId = commentExtraData.eventId)
                            }, {
                                handleErrors(it)
                            })})
        }
    }

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach, so prefs and the models exist before
        // any view code runs.
        App[context].appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing bag ends the latest request, and clearing the composite disposes every tracked
        // one while keeping the composite usable.
        bag?.dispose()
        disposables.clear()
    }
}
