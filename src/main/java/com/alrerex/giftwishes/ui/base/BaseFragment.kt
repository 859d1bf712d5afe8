/*
 * Base fragment mirroring the base activity: it exposes injected preferences and forwards
 * progress, messages and the activity to a lazily built presentation delegate. The delegate is
 * released in onDestroyView, tying it to the view rather than the fragment. When a view is created
 * it calls SocketHelper.disconnect, except in fragments whose class name contains one of three
 * names. This class does not perform injection itself.
 */
package com.alrerex.giftwishes.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.presentantion.PresentationComponentProvider
import com.alrerex.giftwishes.ui.base.presentantion.PresentationDelegate
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

abstract class BaseFragment : Fragment(), PresentationComponentProvider, BaseContract.View {

    // Java-style getPrefs() is what the screens call; the property getter gets another JVM name.
    @get:JvmName("prefsProperty")
    @Inject lateinit var prefs: PreferenceManager

    /**
     * Throws if prefs has not been set before the call.
     */
    fun getPrefs(): PreferenceManager = prefs

    protected val presentationDelegate by lazy {
        PresentationDelegate.Factory.create(this)
    }

    @CallSuper
    override fun onDestroyView() {
        presentationDelegate.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // javaClass.name is fully qualified, so each check matches any class whose name contains
        // the text.
        if (!javaClass.name.contains("ChatsListFragment") &&
            !javaClass.name.contains("FriendProfileFragment") &&
            !javaClass.name.contains("FriendsFragment")) {
            SocketHelper.disconnect()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    fun noInternetConnection() {
        toast(string(R.string.no_internet_connection))
    }

    // PresentationComponentProvider
    override fun provideSupportFragmentManager(): FragmentManager = fragmentManager!!
    /**
     * Throws NullPointerException when the fragment is not attached to an activity, as does
     * getActivityContext.
     */
    override fun provideActivity(): FragmentActivity = activity!!
    // BaseContract.View
    override fun getDestroyDisposable(): CompositeDisposable = presentationDelegate.destroyDisposable
    override fun showProgress(tag: Any?, message: String?) = presentationDelegate.showProgress(tag, message)
    override fun hideProgress(tag: Any?) = presentationDelegate.hideProgress(tag)
    override fun showMessage(messageRes: Int, tag: Any?) = presentationDelegate.showMessage(messageRes, tag)
    override fun showMessage(message: String, tag: Any?) = presentationDelegate.showMessage(message, tag)
    override fun getActivityContext(): Activity = activity!!
    /**
     * Unlike the activity, a fragment ignores connection changes.
     */
    override fun showOnConnectionStateChanged(isConnected: Boolean) { }

    /**
     * Fragment resources come from its context, so calling this while detached throws.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
