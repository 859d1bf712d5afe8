/*
 * Shows a privacy settings screen as a list of two rows, and picks each row's action by its title.
 * Tapping "Story" opens a story privacy fragment over the activity, and both back controls finish
 * the activity. onCreate injects dependencies, sets the layout and navbar text, wires the back
 * clicks to onClick, then builds the list adapter. The screen runs without a presenter.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.data.entity.PrivacyItemTextWithIcon
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.main.profile.ListOneRowAdapter
import com.alrerex.giftwishes.ui.main.profile.privacy.story.main.PrivacyStoryFragment
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseInjectActivity(), View.OnClickListener {

    // Returning null means this screen has no presenter for the base activity to work with.
    override fun getPresenter(): BaseContract.Presenter<*>? = null


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }

    private lateinit var adapter: ListOneRowAdapter
    val items = arrayListOf(
            PrivacyItemTextWithIcon(R.drawable.ic_privacy_story, "Story"),
            PrivacyItemTextWithIcon(R.drawable.ic_privacy_story, "Activity Status")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected members exist before the base class's
        // own onCreate runs.
        getPresentationComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        tvNavbarTitleCenter.text = "Privacy"
        tvNavbarBackTitle.text = "Profile"
        tvNavbarTitleCenter.show()

        // The back container and its title both send clicks to onClick below, where either one
        // finishes the activity.
        rootView.setOnClickListener(
                this,
                R.id.llNavbarBack,
                R.id.tvNavbarBackTitle
        )

        setupList()
    }

    // The fragment is added into R.id.frame on top of the list rather than replacing it, and
    // putting it on the back stack lets system back pop the fragment instead of closing the
    // activity.
    private fun showStory() {
        val fragment = PrivacyStoryFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .let {
                    it.add(R.id.frame, fragment)
                    it.addToBackStack(null)
                    it.commit()
                }
    }


    private fun setupList() {
        adapter = ListOneRowAdapter(
                items,
                object : ItemClickListener<AItemTextWithIcon> {
                    override fun onItemClick(view: View, pos: Int, item: AItemTextWithIcon) {
                        // The match uses the exact title strings from items, so a renamed title
                        // stops working here unless this is changed too; "Activity Status" does
                        // nothing yet.
                        when (item.title) {
                            "Story" -> showStory()
                            "Activity Status" -> {}
                        }

                    }
                }
        )
        recyclerView.adapter = adapter
    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch and is ignored.
        when (v?.id) {
            R.id.llNavbarBack,
            R.id.tvNavbarBackTitle -> finish()
        }
    }



}
