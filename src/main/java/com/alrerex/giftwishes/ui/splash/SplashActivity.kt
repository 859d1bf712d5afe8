/*
 * Shows a full-screen splash layout for one second, then opens MainActivity if a non-empty token
 * is stored, or SignInActivity if not, and finishes itself. onCreate injects dependencies, hides
 * the system bars, creates the app directories and logs an opening event before it posts the
 * delayed routing. The companion flag opened is shared by all instances. The first callback to
 * route sets it, so any later callback returns without routing until an onResume clears it.
 */
package com.alrerex.giftwishes.ui.splash

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.fcm.analytics.AnalyticsEventsTracking
import com.alrerex.giftwishes.fcm.analytics.EventsTracking
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.utils.extensions.createAppDirectories

class SplashActivity : BaseInjectActivity() {
    companion object {
        /**
         * This is static across all SplashActivity instances. A delayed callback sets it when it
         * routes, and onResume clears it.
         */
        var opened = false
    }


    override fun getPresenter(): BaseContract.Presenter<*>? = null

    override fun onResume() {
        super.onResume()
        opened = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The layout flags let content draw behind the system bars. The hide flags remove both
        // bars, and IMMERSIVE_STICKY shows them only briefly after a swipe.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        createAppDirectories(this)
        AnalyticsEventsTracking.trackEvent(this, EventsTracking.APP_OPENING)

        // Handler() binds to the current (main) thread's looper, and the lambda runs 1000 ms
        // later.
        Handler().postDelayed({
            // A missing token becomes "", which sends the user to sign-in.
            val token = getPrefs().getObject("token", String::class.java) ?: ""

            // Routing is skipped if another callback already routed or if this activity was
            // destroyed during the delay.
            if (opened || isDestroyed) {
                return@postDelayed
            }
            opened = true

            if (token.isNotEmpty()) {
                // The flag is written before MainActivity is launched.
                getPrefs().putObject("enter_from_splash_screen", true, Boolean::class.java)
                MainActivity.startActivity(this@SplashActivity)
            } else {
                SignInActivity.startActivity(this@SplashActivity)
            }
            // Finishing keeps the splash off the back stack, so Back from the next screen does not
            // return here.
            finish()
        }, 1000)
    }
}
