/*
 * Shows the user's friends as a selectable list for choosing who an event story is hidden from,
 * and returns the choice to the event screen that opened it. newInstance stores the preselected
 * ids, edit mode and event id in the arguments. onViewCreated reads them, builds an adapter over
 * the presenter's friends list and starts the fetch. The presenter answers through onFriends,
 * onFriendsEmpty, onError or onUpdatedPrivacy, and each of these stops the refresh spinner.
 * Leaving through back, Done or the back button goes through close.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.UpdatePrivacyIdsEvent
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.IOnBackPressed
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.eventCreation.EventCreationActivity
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.toast

import javax.inject.Inject

class PrivacyStoryHideFromFragment : BaseInjectFragment(), PrivacyStoryHideFromContract.View, View.OnClickListener,
                                     IOnBackPressed {

    @Inject lateinit var presenter: PrivacyStoryHideFromPresenter
    /**
     * Built in setupFriendsList, so onClick and onFriends depend on onViewCreated having run
     * first.
     */
    private lateinit var adapter: HideStoryFromAdapter

    @Inject lateinit var rxEventBus: RxEventBus

    companion object {
        @JvmStatic
        fun newInstance(ids: List<Int>? = null,
                        editEvent: Boolean = false,
                        eventId: Int = -1
        ): PrivacyStoryHideFromFragment = PrivacyStoryHideFromFragment().apply {
            // The ids key is written only for a non-null list, so a null list later reads back as
            // null and preselects nobody; eventId defaults to -1.
            val bundle = Bundle()
            if (ids != null) {
                bundle.putIntArray("ids", ids.toIntArray())
            }
            bundle.putBoolean("editEvent", editEvent)
            bundle.putInt("eventId", eventId)
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_story_hide_from, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to come before attachToView because presenter is a lateinit field filled
        // by the injector.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onViewCreated(view, savedInstanceState)
        setOnClickListener(view, this, R.id.btnBack, R.id.switchSelectAll, R.id.btnDone)
        // Only swaps the label. Setting isChecked from code, as checkForAllSelected does, fires
        // this listener but not onClick, so the selection itself is left alone.
        requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (isChecked)
                    requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).text = string(R.string.unselect_all)
                else
                    requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).text = string(R.string.select_all)
            }
        })
        onSwipeRefreshLayoutPrepare(requireView().findViewById(R.id.refreshLayout), null)
        // The spinner stays on until one of the presenter callbacks turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
        // Runs before getFriends so eventId and the cached preselected ids are set on the
        // presenter before the fetch starts.
        setupFriendsList()
        presenter.getFriends()
    }

    private fun setupFriendsList() {
        val editEvent = arguments?.getBoolean("editEvent") ?: false
        presenter.eventId = arguments?.getInt("eventId", -1) ?: -1
        // Done is shown only in edit mode. Otherwise the selection leaves only through close,
        // without calling hideEventFrom.
        requireView().findViewById<AppCompatImageView>(R.id.btnDone).visibility = if (!editEvent) View.GONE else View.VISIBLE
        val ids = arguments?.getIntArray("ids")
        ids?.let { presenter.cachedSelectedIds.addAll(it.toList()) }
        // The adapter is given presenter.friends itself, so the notifyDataSetChanged call in
        // onFriends redraws whatever the presenter loaded into it.
        adapter = HideStoryFromAdapter(presenter.friends, object : ItemClickListener<User> {
            override fun onItemClick(view: View, pos: Int, item: User) {
                checkForAllSelected()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }

    private fun checkForAllSelected() {
        // all returns true for an empty list, so with no friends loaded the switch would be set
        // on.
        val allChecked = presenter.friends.all { it.select }
        requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).isChecked = allChecked
    }

    override fun onClick(button: View?) {
        button?.let {
            when(it.id) {
                R.id.switchSelectAll -> {
                    // A CompoundButton toggles before its click listener runs, so isChecked here
                    // is already the new state that selectAll should apply.
                    adapter.selectAll(requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).isChecked)
                }

                R.id.btnDone -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                    // Collects the ids of the selected friends. For friends with ids 3, 5 and 8
                    // where 5 and 8 are selected, this sends [5, 8].
                    val ids = presenter.friends.filter { it.select }.map { it.id }
                    presenter.hideEventFrom(ids)
                }

                R.id.btnBack -> {
                    close()
                }
            }
        }
    }

    override fun onUpdatedPrivacy() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        // Recomputes the ids from the current selection, posts them on the bus, and then hands the
        // same users to the host in close.
        val ids = presenter.friends.filter { it.select }.map { it.id }
        rxEventBus.post(UpdatePrivacyIdsEvent(ids))
        close()
    }

    override fun onFriends() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).isEnabled = true
        // Syncs the switch with the loaded selection before the list is redrawn.
        checkForAllSelected()
        adapter.notifyDataSetChanged()
    }

    override fun onFriendsEmpty() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        // Disabled so select-all cannot be toggled while there are no friends to apply it to.
        requireView().findViewById<SwitchCompat>(R.id.switchSelectAll).isEnabled = false
    }

    override fun onError(t: Throwable) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        toast(this, t.localizedMessage ?: "Server error")
    }

    override fun onBackPressed(): Boolean {
        // Back always goes through close and reports true.
        close()
        return true
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = null

    // Hands the selected friends back to the hosting event screen, then leaves this screen
    private fun close() {
        // The safe casts pick whichever of the three host activities is attached. If none of them
        // matches, no users are handed over, but the back stack is still popped.
        when(val activity = activity as? EventCreationActivity ?: activity as? EventCreationRedesignActivity ?: activity as? EventEditActivity) {
            is EventCreationActivity -> {
                activity.setPrivacyUsers(presenter.friends.filter { it.select })
            }
            is EventCreationRedesignActivity -> {
                activity.setPrivacyUsers(presenter.friends.filter { it.select })
            }
            is EventEditActivity -> {
                activity.setPrivacyUsers(presenter.friends.filter { it.select })
            }
        }
        provideSupportFragmentManager().popBackStack()
    }
}
