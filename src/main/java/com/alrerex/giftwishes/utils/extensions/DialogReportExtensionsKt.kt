/*
 * Builds chains of centered Material report dialogs. A comment's base menu (reply, report, cancel)
 * leads to a reason menu, whose inappropriate option leads to a finer list. An account's base menu
 * leads to a list of account reasons. Each step inflates its layout, creates the dialog with the
 * scale-animation style, shows it, then sets its width from getCustomDialogWidthInPx and centers
 * it. An option that opens the next dialog shows that dialog first and then dismisses the current
 * one, and the chosen reason flows back through nested lambdas to the first caller's callback.
 * Cancel and touching outside close a dialog without calling any callback.
 */
package com.alrerex.giftwishes.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.enums.ReportAccountReasons
import com.alrerex.giftwishes.enums.ReportCommentReasons
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun openUGCBaseDialog(
    context: Context,
    showReplyOption: Boolean,
    reply: () -> Unit,
    report: (reason: ReportCommentReasons) -> Unit
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ugc_base, null)
    val btnReply = view.findViewById<TextView>(R.id.btnReply).apply {
        // GONE rather than INVISIBLE, so a hidden reply option takes no layout space.
        visibility = if (showReplyOption) View.VISIBLE else View.GONE
    }

    val builder: AlertDialog.Builder =
        MaterialAlertDialogBuilder(context, R.style.DialogReportScaleAnimation)
    builder.setView(view)

    // The cast requires an Activity context; any other Context throws ClassCastException here,
    // before the dialog is shown.
    val customWidth = getCustomDialogWidthInPx(0.08, (context as Activity))

    with(builder.create()) {
        setCanceledOnTouchOutside(true)
        show()
        // Sized after show(), so the displayed window takes the custom width while its height
        // follows the content.
        window?.setLayout(customWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        btnReply.setOnClickListener {
            reply()
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnReport).setOnClickListener {
            // Spam is turned into report(SPAM) here and other reasons pass through unchanged, so
            // the caller gets every choice through the one report callback.
            openUGCReportDialog(
                context,
                { report(ReportCommentReasons.SPAM) },
                { report(it) }
            )
            // Runs after the report dialog is already shown; the callback chain does not depend on
            // this dialog staying open.
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}

/**
 * spam takes no argument, so the caller supplies the reason itself; anotherReason receives
 * whichever reason the inappropriate list yields.
 */
fun openUGCReportDialog(
    context: Context,
    spam: () -> Unit,
    anotherReason: (reason: ReportCommentReasons) -> Unit
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ugc_report, null)
    val builder: AlertDialog.Builder =
        MaterialAlertDialogBuilder(context, R.style.DialogReportScaleAnimation)
    builder.setView(view)

    val customWidth = getCustomDialogWidthInPx(0.08, (context as Activity))

    with(builder.create()) {
        setCanceledOnTouchOutside(true)
        show()
        window?.setLayout(customWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        view.findViewById<TextView>(R.id.btnSpam).setOnClickListener {
            spam()
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnInappropriate).setOnClickListener {
            openUGCInappropriateDialog(context, { anotherReason(it) })
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}

/**
 * Each of the four reason buttons reports one fixed ReportCommentReasons value and then closes;
 * cancel closes without reporting.
 */
fun openUGCInappropriateDialog(context: Context, reason: (reason: ReportCommentReasons) -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ugc_inappropriate, null)
    val builder: AlertDialog.Builder =
        MaterialAlertDialogBuilder(context, R.style.DialogReportScaleAnimation)
    builder.setView(view)

    val customWidth = getCustomDialogWidthInPx(0.08,(context as Activity))

    with(builder.create()) {
        setCanceledOnTouchOutside(true)
        show()
        window?.setLayout(customWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        view.findViewById<TextView>(R.id.btnNudityOrSexualActivity).setOnClickListener {
            reason(ReportCommentReasons.NUDITY)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnHateSpeechOrSymbols).setOnClickListener {
            reason(ReportCommentReasons.HATE_SPEECH)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnBullyingOrHarassment).setOnClickListener {
            reason(ReportCommentReasons.BULLYING)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnJustDontLikeIt).setOnClickListener {
            reason(ReportCommentReasons.DONT_LIKE_IT)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}

/**
 * This extension and the two-argument function below compile to the same static JVM signature
 * (Context, Function1), so this one needs its own JVM name.
 */
@JvmName("openReportAccountBaseDialogFrom")
fun Context.openReportAccountBaseDialog(report: (reason: ReportAccountReasons) -> Unit) =
    openReportAccountBaseDialog(this, report)

/**
 * Only the report button leads onward: it opens the reason list and passes the chosen
 * ReportAccountReasons straight to report.
 */
fun openReportAccountBaseDialog(context: Context, report: (reason: ReportAccountReasons) -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_report_account_base, null)
    val builder: AlertDialog.Builder =
        MaterialAlertDialogBuilder(context, R.style.DialogReportScaleAnimation)
    builder.setView(view)

    val customWidth = getCustomDialogWidthInPx(0.08, (context as Activity))

    with(builder.create()) {
        setCanceledOnTouchOutside(true)
        show()
        window?.setLayout(customWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        view.findViewById<TextView>(R.id.btnReport).setOnClickListener {
            openReportAccountDialog(context) { report(it) }
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}


/**
 * The three buttons map to PERSONAL_ATTACKS, HARASSMENT_MESSAGE and RACISM, and the callback runs
 * before the dialog closes.
 */
fun openReportAccountDialog(context: Context, report: (reason: ReportAccountReasons) -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_report_account, null)
    val builder: AlertDialog.Builder =
        MaterialAlertDialogBuilder(context, R.style.DialogReportScaleAnimation)
    builder.setView(view)

    val customWidth = getCustomDialogWidthInPx(0.08, (context as Activity))

    with(builder.create()) {
        setCanceledOnTouchOutside(true)
        show()
        window?.setLayout(customWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        view.findViewById<TextView>(R.id.btnPersonalAttacks).setOnClickListener {
            report(ReportAccountReasons.PERSONAL_ATTACKS)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnHarassmentMessage).setOnClickListener {
            report(ReportAccountReasons.HARASSMENT_MESSAGE)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnRacism).setOnClickListener {
            report(ReportAccountReasons.RACISM)
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}
