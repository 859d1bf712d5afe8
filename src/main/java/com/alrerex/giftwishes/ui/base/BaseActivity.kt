/*
 * Base activity that injects dependencies and applies the saved language while the context is
 * attached, then lets screens drive progress, messages and connection notices through a lazily
 * built presentation delegate that it releases in onDestroy. On creation it calls
 * SocketHelper.disconnect for every activity except one whose name contains "ChatSingleActivity".
 * It also offers a one-second guard against repeated opens and status bar helpers.
 */
package com.alrerex.giftwishes.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.presentantion.PresentationComponentProvider
import com.alrerex.giftwishes.ui.base.presentantion.PresentationDelegate
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.utils.LocalizationUtil
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

abstract class  BaseActivity : AppCompatActivity(), PresentationComponentProvider, BaseContract.View {

    /**
     * Elapsed-realtime millis of the last open that canOpen allowed; starting at 0 lets the first
     * call pass.
     */
    private var mLastClickTime: Long = 0

    // Java-style getPrefs() is what the screens call; the property getter gets another JVM name.
    @get:JvmName("prefsProperty")
    @Inject lateinit var prefs: PreferenceManager

    /**
     * Throws if called before attachBaseContext has run the injection.
     */
    fun getPrefs(): PreferenceManager = prefs

    /**
     * Created on first use, so onDestroy builds one even if the screen never showed anything.
     */
    private val presentationDelegate by lazy {
        PresentationDelegate.Factory.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // localClassName is relative to the app package; any name containing this text keeps the
        // socket.
        if (!localClassName.contains("ChatSingleActivity")) {
            SocketHelper.disconnect()
        }
        super.onCreate(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // Injection must happen here, before onCreate, because prefs is read on the next line
            // to wrap the context.
            App.get(newBase).appComponent.inject(this)
            // With no stored language the context is localized to "en".
            val savedLanguage = prefs.getObject("language", String::class.java) ?: "en"
            val context = LocalizationUtil.applyLanguage(newBase, savedLanguage)
            super.attachBaseContext(context)
        } else {
            // With a null context nothing is injected and prefs stays uninitialized.
            super.attachBaseContext(newBase)
        }
    }

    @CallSuper
    override fun onDestroy() {
        presentationDelegate.onDestroy()
        super.onDestroy()
    }

    fun canOpen(): Boolean {
        // Example: last allowed at 5000, call at 5600 gives 600 < 1000, so false and the time is
        // kept; a call at 6000 gives 1000, so true and 6000 is stored.
        return if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            false
        } else {
            mLastClickTime = SystemClock.elapsedRealtime()
            true
        }
    }

    fun noInternetConnection() {
        toast(string(R.string.no_internet_connection))
    }

    // PresentationComponentProvider
    override fun provideSupportFragmentManager(): FragmentManager = supportFragmentManager
    override fun provideActivity(): FragmentActivity = this
    // BaseContract.View
    override fun getDestroyDisposable(): CompositeDisposable = presentationDelegate.destroyDisposable
    override fun showProgress(tag: Any?, message: String?) = presentationDelegate.showProgress(tag, message)
    override fun hideProgress(tag: Any?) = presentationDelegate.hideProgress(tag)
    override fun showMessage(messageRes: Int, tag: Any?) = presentationDelegate.showMessage(messageRes, tag)
    override fun showMessage(message: String, tag: Any?) = presentationDelegate.showMessage(message, tag)
    override fun getActivityContext(): Activity = this

    override fun showOnConnectionStateChanged(isConnected: Boolean) {
        // Only losing the connection is shown; reconnecting shows nothing.
        if (!isConnected)
            presentationDelegate.showOnConnectionStateChanged(isConnected)
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        // Returns 0 when the platform has no such dimension, leaving the result at 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    protected open fun requestStatusBarOverlay() {
        val decorView = window.decorView
        // Lets content draw under a still-visible status bar; the assignment replaces every other
        // flag.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    protected fun hideStatusBar(hide: Boolean) {
        val decorView = window.decorView
        // Either branch overwrites all flags, so false (VISIBLE) also clears the layout flags set
        // by requestStatusBarOverlay.
        decorView.systemUiVisibility = if (hide)
            View.SYSTEM_UI_FLAG_FULLSCREEN
        else
            View.SYSTEM_UI_FLAG_VISIBLE
    }
}
