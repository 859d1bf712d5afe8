package com.alrerex.giftwishes.ui.base.presentantion

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import android.widget.Toast
import com.alrerex.giftwishes.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The shared part of BaseActivity and BaseFragment: the screen's disposables, progress dialogs
 * (one per tag) and short messages.
 */
class PresentationDelegate private constructor(private val provider: PresentationComponentProvider) {

    object Factory {
        fun create(provider: PresentationComponentProvider) = PresentationDelegate(provider)
    }

    val destroyDisposable = CompositeDisposable()

    private val progresses = HashMap<Any?, Dialog>()

    fun showProgress(tag: Any?, message: String? = null) {
        if (progresses[tag]?.isShowing == true) return
        val activity = provider.provideActivity()
        if (activity.isFinishing) return
        progresses[tag] = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            message?.let { setTitle(it) }
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun hideProgress(tag: Any?) {
        progresses.remove(tag)?.let { dismiss(it) }
    }

    fun showMessage(messageRes: Int, tag: Any?) {
        val activity = provider.provideActivity()
        showMessage(activity.getString(messageRes), tag)
    }

    fun showMessage(message: String, tag: Any?) {
        Toast.makeText(provider.provideActivity(), message, Toast.LENGTH_SHORT).show()
    }

    fun showOnConnectionStateChanged(isConnected: Boolean) {
        if (!isConnected) showMessage(R.string.no_internet_connection, null)
    }

    /**
     * Clears (not disposes) the subscriptions, so a fragment whose view is created again can add
     * new ones.
     */
    fun onDestroy() {
        destroyDisposable.clear()
        progresses.values.forEach { dismiss(it) }
        progresses.clear()
    }

    private fun dismiss(dialog: Dialog) {
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window was already gone with its activity.
        }
    }
}
