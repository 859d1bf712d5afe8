/*
 * Shows a bottom sheet of share buttons, each of which closes the sheet and then calls the
 * matching method on the host. The host Context must implement ShareEventClickListener. onAttach
 * casts it and, if that fails, throws a ClassCastException that names the context. onDetach clears
 * the reference, so a tap after detaching starts no share action.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.alrerex.giftwishes.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.layout_share_app_bottom_sheet.view.*

class ShareEventDialog : BottomSheetDialogFragment() {

    // Set only in onAttach from the host and reset to null in onDetach.
    private var shareEventClickListener: ShareEventClickListener? = null

    interface ShareEventClickListener {
        fun shareWhatsApp()
        fun shareTelegram()
        fun shareInstagram()
        fun shareSMS()
        fun shareMail()
        fun shareMessenger()
    }

    fun show(manager: FragmentManager) {
        this.show(manager, this.javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fades the sheet with the fast alpha animation and makes the status bar transparent while
        // it is shown; nothing happens if there is no dialog window yet.
        dialog?.window?.let {
            it.attributes.windowAnimations = R.style.DialogAnimationAlphaFast
            it.statusBarColor = resources.getColor(R.color.colorTransparent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_share_app_bottom_sheet, container, false)

        // Every button follows the same order: dismiss the sheet, then call its listener method; a
        // null listener means nothing is shared.
        view.btnShareWhatsApp.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareWhatsApp()
        }

        view.btnShareTelegram.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareTelegram()
        }

        view.btnShareSms.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareSMS()
        }

        view.btnShareInstagram.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareInstagram()
        }

        view.btnShareMail.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareMail()
        }

        view.btnShareMessenger.setOnClickListener {
            dismiss()
            shareEventClickListener?.shareMessenger()
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            shareEventClickListener = context as ShareEventClickListener
        } catch (e: ClassCastException) {
            // Rethrown with the host named, so a host lacking the interface fails at attach time
            // instead of silently ignoring taps.
            throw ClassCastException("$context must implement ShareEventClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        shareEventClickListener = null
    }

    companion object {
        /**
         * Takes no arguments, since the sheet needs no data; the listener comes from the host in
         * onAttach.
         */
        fun newInstance(): ShareEventDialog {
            return ShareEventDialog()
        }
    }
}
