/*
 * Shows, in a bottom sheet, the users who liked one event and lets the user open another user's
 * profile. The event id travels in the fragment arguments set by newInstance. onAttach injects
 * prefs and likeModel, and onViewCreated reads the id, binds the adapter to the shared likes list
 * and subscribes to likeModel.getLikes. Results replace the list contents in place so the adapter
 * sees them, and the subscription is kept in bag so onDetach can dispose it. Row taps arrive
 * through showUserProfile and are forwarded to the LikeDialogClickListener given to setListener.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Like
import com.alrerex.giftwishes.data.model.like.LikeModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerLikes
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.dialogs.Adapters.LikesEventAdapter
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.UnknownHostException

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_likes_event_bottom_sheet.*

class LikesEventDialog @Inject constructor() : BottomSheetDialogFragment(), ItemClickListenerLikes {

    @Inject
    lateinit var prefs: PreferenceManager

    @Inject
    lateinit var likeModel: LikeModel

    // Assigned only once getLikes runs, hence the isInitialized check in onDetach.
    private lateinit var bag: Disposable

    private lateinit var adapter: LikesEventAdapter

    // -1 means no id was passed, and onViewCreated falls back to it when arguments or the key are
    // missing.
    var eventId = -1

    private var likeDialogClickListener: LikeDialogClickListener? = null

    // The adapter holds this same instance, so it must be changed in place, never reassigned, for
    // notifyDataSetChanged to show new items.
    private val likes: ArrayList<Like> = ArrayList()

    fun show(manager: FragmentManager) {
        this.show(manager, this.javaClass.name)
    }

    fun setListener(callback: LikeDialogClickListener) {
        likeDialogClickListener = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Applies the fast alpha animation and a transparent status bar; each step is skipped if
        // the dialog, window or context is absent.
        dialog?.let {
            it.window?.let {
                it.attributes.windowAnimations = R.style.DialogAnimationAlphaFast
                context?.let { c ->
                    it.statusBarColor = ContextCompat.getColor(c, R.color.colorTransparent)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_likes_event_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventId = arguments?.getInt(EXTRA_EVENT_ID, -1) ?: -1

        // The adapter must exist before getLikes, because the success handler calls
        // adapter.notifyDataSetChanged.
        setupLikesList()
        getLikes()
    }

    private fun setupLikesList() {
        adapter = LikesEventAdapter(likes, this)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    override fun showUserProfile(eventUserId: Int) {
        // Tapping one's own entry does nothing: if the stored id equals the tapped id, the sheet
        // stays open and the listener is not called. A missing stored id becomes -1, so the tap is
        // forwarded unless the event user id is also -1.
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1
        if (userId == eventUserId) return
        dismiss()
        likeDialogClickListener?.showUserProfile(eventUserId)
    }

    companion object {
        private const val EXTRA_EVENT_ID = "extra_event_id"

        fun newInstance(eventId: Int): LikesEventDialog {
            val dialog = LikesEventDialog()
            val bundle = Bundle()
            bundle.putInt(EXTRA_EVENT_ID, eventId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so prefs and likeModel are set before any later
        // lifecycle step uses them.
        App.get(context).appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing stops late results from reaching this fragment's views after it leaves its
        // host.
        if (::bag.isInitialized) bag.dispose()
    }

    private fun getLikes() {
        bag = likeModel.getLikes(eventId)
                .doFinally {
                    // Runs after success or error, so the spinner goes away either way; the ?.
                    // skips it when the view no longer exists.
                    progressBar?.hide()
                }
                .subscribe(
                        { initialLikes ->
                            if (initialLikes.isEmpty()) {
                                emptyLikes.show()
                                emptyLikes2.show()
                            } else {
                                emptyLikes.hide()
                                emptyLikes2.hide()
                                likes.clear()
                                likes.addAll(initialLikes)
                                adapter.notifyDataSetChanged()
                            }
                        },
                        { error ->
                            if (error is UnknownHostException || error is ConnectException) {
                                toast(string(R.string.no_internet_connection))
                            }
                        }
                )
    }
}
