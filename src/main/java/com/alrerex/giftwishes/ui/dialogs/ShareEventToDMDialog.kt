/*
 * Shows a bottom sheet for sending one event to friends as direct messages. newInstance packs the
 * event id, a user list and a photo URL into the arguments. onViewCreated reads them, shows the
 * photo, builds the adapter over the friends list and then fetches the real friend list, swapping
 * it into that same list. Tapping a friend sends the event with the typed message to that friend
 * and reveals the Done button, which closes the sheet. Dependencies are injected in onAttach, and
 * the friend-loading subscription is disposed in onDetach.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.shareEvent.FriendsShareAdapter
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException
import javax.inject.Inject

class ShareEventToDMDialog @Inject constructor() : BottomSheetDialogFragment() {

    @Inject lateinit var friendModel: FriendModel
    @Inject lateinit var eventModel: EventModel
    private lateinit var adapter: FriendsShareAdapter
    /**
     * Holds only the friend-loading subscription. onDetach checks isInitialized because the view
     * may never have been created.
     */
    private lateinit var bag: Disposable
    /**
     * onViewCreated reassigns this from the arguments before the adapter is built, so the adapter
     * and loadFriends share that one instance.
     */
    lateinit var friends: ArrayList<User>
    /**
     * Stays -1 when the arguments carry no event id.
     */
    var eventId: Int = -1
    var eventPhoto: String = ""

    companion object {
        private const val EXTRA_EVENT_ID = "extra_event_id"
        private const val EXTRA_EVENT_PHOTO = "extra_event_photo"
        private const val EXTRA_USERS = "extra_users"
        /**
         * The values go into fragment arguments rather than fields, so they are restored if the
         * system recreates the fragment.
         */
        fun newInstance(eventId: Int, users: ArrayList<User>, eventPhoto: String): ShareEventToDMDialog {
            val args = Bundle()
            args.putInt(EXTRA_EVENT_ID, eventId)
            args.putParcelableArrayList(EXTRA_USERS, users)
            args.putString(EXTRA_EVENT_PHOTO, eventPhoto)
            val fragment = ShareEventToDMDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun show(users: ArrayList<User>, manager: FragmentManager) {
        this.friends = users
        show(manager, this.javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.run {
            attributes.windowAnimations = R.style.DialogAnimationAlphaFast
            this@ShareEventToDMDialog.context?.let { statusBarColor = ContextCompat.getColor(it, R.color.colorTransparent) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_share_event_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        eventId = arguments?.getInt(EXTRA_EVENT_ID, -1) ?: -1
        friends = arguments?.getParcelableArrayList(EXTRA_USERS) ?: arrayListOf()
        val eventPhotoArg = arguments?.getString(EXTRA_EVENT_PHOTO) ?: ""
        // An empty or missing photo argument keeps the current eventPhoto, which starts as an
        // empty string.
        if (eventPhotoArg.isNotEmpty()) eventPhoto = eventPhotoArg

        val ivPhoto = requireView().findViewById<AppCompatImageView>(R.id.ivEventPhoto)
        ivPhoto.loadRoundCornersImageWithFallback(
            eventPhoto,
            resources.getDimensionPixelSize(R.dimen.radius_4)
        )

        setupFriendsList()
        loadFriends()
        requireView().findViewById<AppCompatButton>(R.id.btnDone).setOnClickListener { dismiss() }

    }

    private fun setupFriendsList() {
        adapter = FriendsShareAdapter(
            friends,
            object : ItemClickListener<User> {
                override fun onItemClick(view: View, pos: Int, item: User) {
                    // The message is read when the friend is tapped, so each tap sends the current
                    // text. Tapping the same friend twice sends two shares.
                    shareEvent(eventId, requireView().findViewById<AppCompatEditText>(R.id.edMessage).fetchText(), item.id)
                    requireView().findViewById<AppCompatButton>(R.id.btnDone).show()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
            it.setHasFixedSize(true)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both models are set before onViewCreated uses
        // friendModel.
        App[context].appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing here drops a pending friend fetch, so its callback cannot touch the adapter
        // after the fragment leaves.
        if (::bag.isInitialized) bag.dispose()
    }

    private fun loadFriends() {
        bag = friendModel.getFriends()
            .subscribe({ bind ->
                val list = bind.users.map { it.user }
                // The list is cleared and refilled in place because the adapter was built around
                // this exact instance. Reassigning friends would leave the adapter showing the old
                // list.
                friends.clear()
                friends.addAll(list)
                adapter.notifyDataSetChanged()
            },
            { if (it is UnknownHostException) toast(string(R.string.no_internet_connection)) })
    }

    private fun shareEvent(eventId: Int, body: String, recipientId: Int) {
        // Not disposed when the sheet closes, so a share tapped just before Done still goes out;
        // its error is shown through the application context, which outlives the sheet.
        val appContext = requireContext().applicationContext
        eventModel.shareEvent(eventId, body, recipientId)
            .subscribe({  },
                {
                    if (it is UnknownHostException) appContext.toast(appContext.string(R.string.no_internet_connection))
                    else appContext.toast(it.localizedMessage ?: it.toString())
                })
    }
}
