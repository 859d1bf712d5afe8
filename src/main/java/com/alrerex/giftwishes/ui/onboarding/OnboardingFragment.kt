/*
 * Shows one full-screen onboarding page whose layout resource the caller picks through newInstance
 * and passes in the fragment arguments. When its view is created, the fragment records in
 * preferences that this page was shown and inflates the layout. A tap on its root view then asks
 * the hosting activity to close onboarding. The host is reached through OnboardingListener, which
 * onAttach requires the activity to implement and onDetach forgets.
 */
package com.alrerex.giftwishes.ui.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.utils.extensions.setOnClickListener

import timber.log.Timber

class OnboardingFragment : BaseInjectFragment(), View.OnClickListener {

    companion object {
        private const val KEY_LAYOUT = "KEY_LAYOUT"

        /**
         * Stores the layout resource id under KEY_LAYOUT so it survives fragment re-creation,
         * since the framework keeps arguments but not constructor data.
         */
        @JvmStatic
        fun newInstance(layout: Int) : OnboardingFragment {
            val onboardingFragment = OnboardingFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_LAYOUT, layout)
            onboardingFragment.arguments = bundle
            return onboardingFragment
        }
    }

    /**
     * Set in onAttach and cleared in onDetach; because onClick uses a null-checked call, a tap
     * while no host is attached does nothing.
     */
    private var listener: OnboardingListener? = null
    /**
     * Holds -1 until onCreateView reads the arguments; onViewCreated compares against the value
     * read there.
     */
    private var layout: Int = -1

    /**
     * No presenter backs this page, so the base class receives null.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        getPresentationComponent().inject(this)
        // Both missing arguments and a missing key fall back to the friends-events page.
        layout = if (arguments != null) arguments!!.getInt(KEY_LAYOUT, R.layout.view_onboarding_friends_events) else R.layout.view_onboarding_friends_events
        Timber.e("layout = $layout")
        // Each listed page writes its own boolean flag as true, and a layout outside this list
        // inflates without writing any flag.
        when (layout) {
            R.layout.view_onboarding_chat -> prefs.putObject("onboarding_tab_chat", true, Boolean::class.java)
            R.layout.view_onboarding_event_created -> prefs.putObject("onboarding_event_created", true, Boolean::class.java)
            R.layout.view_onboarding_event_creation -> prefs.putObject("onboarding_event_creation", true, Boolean::class.java)
            R.layout.view_onboarding_friends -> prefs.putObject("onboarding_tab_friends", true, Boolean::class.java)
            R.layout.view_onboarding_friends_events -> prefs.putObject("onboarding_tab_friends_events", true, Boolean::class.java)
            R.layout.view_onboarding_my_events -> prefs.putObject("onboarding_tab_my_events", true, Boolean::class.java)
            R.layout.view_onboarding_profile -> prefs.putObject("onboarding_tab_profile", true, Boolean::class.java)
            R.layout.view_onboarding_select_shop -> prefs.putObject("onboarding_select_shop", true, Boolean::class.java)
            R.layout.view_onboarding_select_shop_webview -> prefs.putObject("onboarding_select_shop_web_view", true, Boolean::class.java)
        }

        return inflater?.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.e("onViewCreated, layout = $layout")
        // Only a tap on the element with id rootOnboardingView reaches onClick, which then calls
        // closeOnboarding.
        setOnClickListener(view, this, R.id.rootOnboardingView)

        /* Fixed positions of subtitle and arrow for the event creation layout */
        if (layout == R.layout.view_onboarding_event_creation) {
            // Positions are in pixels, so the subtitle and the arrow start 21 px from the left
            // edge, and the arrow sits at the top.
            requireView().findViewById<TextView>(R.id.subtitle)!!.x = 21f
            // 1742 px sits near the bottom of a 1920 px screen; a shorter screen keeps the
            // subtitle at its bottom edge instead, once the page has its size.
            view.post {
                val subtitle = view.findViewById<TextView>(R.id.subtitle)
                subtitle.y = minOf(1742f, (view.height - subtitle.height).toFloat())
            }
            requireView().findViewById<ImageView>(R.id.arrow)!!.x = 21f
            requireView().findViewById<ImageView>(R.id.arrow)!!.y = 0f
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rootOnboardingView -> listener?.closeOnboarding()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an OnboardingListener fails at attach time, with a message naming
            // the activity, rather than on the first tap.
            listener = this.activity as OnboardingListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnboardingListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference so the fragment does not keep hold of an activity it has left.
        listener = null
    }

    /*
     * Callback interface that hosting activities must implement
     */
    interface OnboardingListener {
        /**
         * Called when the user taps the page's root view.
         */
        fun closeOnboarding()
    }
}
