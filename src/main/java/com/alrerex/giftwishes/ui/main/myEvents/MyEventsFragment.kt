/*
 * Hosts the events screen. It has a header with the user's avatar and name, and a ViewPager with
 * three tabs: own events, friends' events and profile. On view creation it injects and attaches
 * the presenter, fills the header from preferences, starts presenter observation, then builds the
 * child fragments and the pager. After that it listens on MyEventsGlobal.updateUserAvatar for new
 * avatar URLs. Each presenter callback posts false to the shared MyEventsGlobal.updateUserName
 * channel. Tab titles turn bold when selected and italic when unselected.
 */
package com.alrerex.giftwishes.ui.main.myEvents

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.ViewPagerAdapter
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabFragment
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType

import kotlinx.android.synthetic.main.fragment_my_events.*

class MyEventsFragment : BaseInjectFragment(), MyEventsContract.View {

    // Filled by presentationComponent.inject in onViewCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var presenter: MyEventsPresenter

    // These three are created anew on every view creation and must be assigned before
    // setupViewPager reads them.
    private lateinit var myEventsTabFragment: MyEventsTabFragment
    private lateinit var friendsEventsTabFragment: FriendsEventsTabFragment
    private lateinit var profileTabFragment: ProfileFragment

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        NavigationTracker.CURRENT = 0
        return inflater.inflate(R.layout.fragment_my_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before attachToView, because presenter is lateinit until inject
        // runs.
        presentationComponent.inject(this)
        presenter.attachToView(this)

        initUI()
        initListeners()

        // Called after attachToView and initUI, so presenter results find an attached view with
        // its header already filled.
        presenter.observe()

        profileTabFragment = ProfileFragment.newInstance()
        myEventsTabFragment = MyEventsTabFragment.newInstance()
        friendsEventsTabFragment = FriendsEventsTabFragment.newInstance()
        setupViewPager()

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed, not
        // when the fragment is.
        MyEventsGlobal.updateUserAvatar.observe(viewLifecycleOwner, Observer { url ->
            updateUserAvatar(url)
        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initUI() {
        // Uses the avatar URL cached under "user_avatar"; when nothing is stored, an empty string
        // is passed instead of null.
        updateUserAvatar(prefs.getObject("user_avatar", String::class.java) ?: "")
        updateUserName()
        etName.setText(UserUtils.getUserName(prefs))
    }

    private fun updateUserAvatar(url: String) {
        // Only the bottom-right corner is rounded, with the radius_12 dimension in pixels.
        photo.loadRoundCornersImageWithFallback(url, resources.getDimensionPixelSize(R.dimen.radius_12), cornerType = CornerType.BOTTOM_RIGHT)
    }

    override fun updateUserName() {
        // postValue can be called from any thread and delivers on the main thread. Several posts
        // before delivery collapse into the last one.
        MyEventsGlobal.updateUserName.postValue(false)
    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(myEventsTabFragment, string(R.string.my_events_title))
        adapter.addFragment(friendsEventsTabFragment, string(R.string.friends_events_title))
        adapter.addFragment(profileTabFragment, string(R.string.profile_title))
        // Tab order follows the addFragment calls: index 0 is own events, 1 is friends' events, 2
        // is profile.
        viewPager.adapter = adapter

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so it must run
        // after viewPager.adapter is set.
        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTab(tab, true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                selectTab(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) { }

        })
        // Adding the listener does not report the tab that is already selected, so the first tab
        // is made bold explicitly here.
        tabs.getTabAt(0)?.let { selectTab(it, true) }
    }

    // The tab's title TextView is the second child of the tab's LinearLayout
    private fun selectTab(tab: TabLayout.Tab, select: Boolean) {
        // Relies on the TabLayout's internal hierarchy: its first child is the tab strip, with one
        // LinearLayout per tab position. A different layout makes these casts throw
        // ClassCastException.
        val vg = tabs.getChildAt(0) as ViewGroup
        val vgTab = vg.getChildAt(tab.position) as LinearLayout
        val tabTextView = vgTab.getChildAt(1) as TextView

        if (select) {
            tabTextView.setTypeface(tabTextView.typeface, Typeface.BOLD)
        } else {
            tabTextView.setTypeface(tabTextView.typeface, Typeface.ITALIC)
        }
    }

    override fun onUsernameLenghtError(error: String) {
        // Resets the name flag first, then shows the error text as a toast.
        MyEventsGlobal.updateUserName.postValue(false)
        toast(error)
    }

    override fun updateUserEmail(email: String) {
        MyEventsGlobal.updateUserName.postValue(false)
    }

    override fun onError(error: Throwable) {
        MyEventsGlobal.updateUserName.postValue(false)
    }

    private fun initListeners() {
    }
}
