/*
 * Shows a screen with a navbar back title and two back buttons that pop the back stack, and a
 * hidden-stories count view that opens PrivacyStoryHideFromFragment on top of it. The presenter is
 * injected and attached in onViewCreated before the navbar is set up, and all clicks go through
 * onClick by view id.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.setOnClickListener

import javax.inject.Inject

class PrivacyStoryFragment : BaseInjectFragment(), PrivacyStoryContract.View, View.OnClickListener {

    @Inject lateinit var presenter: PrivacyStoryPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_story, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come first because presenter is lateinit, and reading it before this
        // throws UninitializedPropertyAccessException.
        presentationComponent.inject(this)

        presenter.attachToView(this)

        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<AppCompatTextView>(R.id.tvNavbarTitleCenter).hide()
        getView()!!.findViewById<AppCompatTextView>(R.id.tvNavbarBackTitle).text = "Privacy"

        // Registers this fragment as the click handler for the three ids that onClick handles.
        setOnClickListener(view, this,
            R.id.btnBack, R.id.btnLeft, R.id.tvHidedStoriesCount)
    }

    private fun showHideStoryFrom() {
        // Starts the hide-from screen with an empty list and editEvent set to true.
        val fragment = PrivacyStoryHideFromFragment.newInstance(arrayListOf(), editEvent = true)

        val supportFragmentManager = provideSupportFragmentManager()

        supportFragmentManager.beginTransaction().let {
            // Uses add rather than replace, so this fragment stays under the new one, and
            // addToBackStack lets a back pop return here.
            it.add(R.id.frame, fragment)
            it.addToBackStack(null)
            it.commit()
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which falls through to the empty else branch and is
        // ignored.
        when (v?.id) {
            R.id.btnBack,
            R.id.btnLeft -> provideSupportFragmentManager().popBackStack()

            R.id.tvHidedStoriesCount -> showHideStoryFrom()

            else -> {
            }
        }
    }

    override fun getPresenter(): BaseContract.Presenter<*>? {
        return null
    }

    companion object {
        @JvmStatic
        fun newInstance(): PrivacyStoryFragment {
            return PrivacyStoryFragment()
        }
    }
}
