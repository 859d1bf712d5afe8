package com.alrerex.giftwishes.ui.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.alrerex.giftwishes.ui.base.presentantion.PresentationComponentProvider

/**
 * One blocking progress dialog per screen (one per presentation component). Showing it again
 * while it is up does nothing; dismissProgress hides it.
 */
class DialogProvider(private val provider: PresentationComponentProvider) {

    private var progress: Dialog? = null

    fun showProgress(activity: Activity) {
        if (progress?.isShowing == true || activity.isFinishing) return
        progress = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun showProgress(fragment: Fragment) {
        showProgress(fragment.activity ?: provider.provideActivity())
    }

    fun dismissProgress() {
        try {
            progress?.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window was already gone with its activity.
        }
        progress = null
    }
}
