/*
 * Lists donations in a pull-to-refresh list and opens the event behind a tapped donation. Requests
 * go to the injected presenter, which answers through the MyDonationContract.View callbacks; each
 * callback stops the spinner, then fills the list from presenter.donations, shows the empty
 * message, opens the event screen or shows an error. Loading starts only when a network connection
 * is available.
 */
package com.alrerex.giftwishes.ui.donation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.CommonRecyclerAdapter
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import kotlinx.android.synthetic.main.activity_my_donation_new.*
import javax.inject.Inject

class MyDonationActivity : BaseInjectActivity(), MyDonationContract.View {

    @Inject lateinit var presenter: MyDonationPresenter
    private var adapter: CommonRecyclerAdapter<Donation>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because getPresenter returns the lateinit presenter,
        // which throws if read before injection.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_donation_new)

        // A swipe reruns the same load path, including the network check.
        onSwipeRefreshLayoutPrepare(refreshLayout, SwipeRefreshLayout.OnRefreshListener {
            prepareLoadDonations()
        })

        initListeners()
        setupList()
        // Runs after setupList, because donationsLoaded fills the list through adapter?.setData
        // and would drop the data while the adapter is still null.
        prepareLoadDonations()
    }

    private fun prepareLoadDonations() {
        if (isNetworkAvailable()) {
            refreshLayout.isRefreshing = true
            presenter.getDonation()
        } else {
            // No request is sent offline, and the spinner is turned off since a swipe may have
            // turned it on.
            noInternetConnection()
            refreshLayout.isRefreshing = false
        }
    }

    private fun initListeners() {
        btnBackToolbar.setOnClickListener { finish() }
        btnBackToolbar.text = string(R.string.profile_title)
        tvToolbarTitle.text = string(R.string.my_donations_title)
    }

    private fun setupList() {
        // The second lambda handles row taps. A null donation is ignored; otherwise the spinner
        // shows while the presenter fetches that donation's event, which comes back through
        // onEvent.
        adapter = CommonRecyclerAdapter(
            { parent -> MyDonationNewVH(parent) {} },
            { donation: Donation? ->
                donation?.let {
                    refreshLayout.isRefreshing = true
                    presenter.getEvent(donation.eventId)
                }
            }
        )
        recyclerView.adapter = adapter
    }

    private fun setClickListener(): ItemClickListener<Donation> {
        return object : ItemClickListener<Donation> {
            override fun onItemClick(view: View, pos: Int, item: Donation) {
                refreshLayout.isRefreshing = true
                presenter.getEvent(item.eventId)
            }
        }
    }

    override fun donationsLoaded() {
        refreshLayout?.isRefreshing = false
        tvNoDonations.hide()
        recyclerView.show()
        // The list is read from the presenter, not passed in by the callback.
        adapter?.setData(presenter.donations)
    }

    override fun noDonations() {
        refreshLayout?.isRefreshing = false
        tvNoDonations.show()
        recyclerView.hide()
    }

    override fun onEvent(event: Event) {
        refreshLayout?.isRefreshing = false
        // With no stored id, -1 is used, so the event counts as foreign unless its userId is also
        // -1.
        val myId = prefs.getObject("user_id", Int::class.java) ?: -1
        val foreignEvent = event.userId != myId
        EventDetailActivity.startActivity(activityContext, event, foreignEvent, event.user, "My Donations")
    }

    override fun onError(t: Throwable) {
        // Only the spinner is stopped; this error is not shown to the user.
        refreshLayout.isRefreshing = false
    }

    override fun onErrorMessage(s: String) {
        refreshLayout.isRefreshing = false
        openInformationDialog(s, false)
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, MyDonationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
