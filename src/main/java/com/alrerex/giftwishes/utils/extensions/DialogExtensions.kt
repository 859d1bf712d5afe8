/*
 * Builds the app's dialogs. Most of them inflate a custom layout into an AlertDialog, show it, and
 * only then size its window and center it. The confirmation, information, shipping-address choice
 * and update prompts are MaterialAlertDialogBuilder messages with buttons. Each function hands the
 * user's choice back only through the lambdas it receives, so callers get text, a picked Gift or a
 * button action later, from a click handler. Every layout-based dialog casts its Context to
 * Activity, so it needs an Activity context.
 */
package com.alrerex.giftwishes.utils.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.ChooseEventsGiftAdapter
import com.alrerex.giftwishes.ui.views.CollapsedHintTextInputLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Locale

fun openShippingAddressDialog(
    context: Context,
    address: String,
    setAddress: (String) -> Unit
) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_shipping_address, null)
    val dialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
    dialogBuilder.setView(message)
    // Throws ClassCastException for a non-Activity context. Every layout-based dialog here passes
    // the same 0.15 factor.
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    // Set after show() so the computed pixel width applies to the shown window while the height
    // still wraps its content.
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)

    val etAddress = message.findViewById<EditText>(R.id.etAddress)
    etAddress.showKeyboard3()
    etAddress.setText(address)
    // Must follow setText, because the index has to be within the new text: a 12-character address
    // puts the cursor at 12, after the last character.
    etAddress.setSelection(etAddress.text.length)

    message.findViewById<TextView>(R.id.cancel).setOnClickListener {
        alertDialog.dismiss()
    }

    message.findViewById<TextView>(R.id.btnOk).setOnClickListener {
        // Empty input keeps the dialog open and shows a toast. Otherwise the dialog closes first
        // and then the callback runs.
        if (etAddress.fetchText().isEmpty()) {
            toast(context, "Shipping address cannot be empty.")
        } else {
            alertDialog.dismiss()
            // Trimmed, so "  Main St " arrives as "Main St".
            setAddress(etAddress.text.toString().trim())
        }
    }
}

fun openPhoneNumberDialog(
    context: Context,
    address: String,
    setPhone: (String) -> Unit
) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_phone_number, null)
    val dialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
    dialogBuilder.setView(message)
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)

    val et = message.findViewById<EditText>(R.id.editText)
    et.showKeyboard3()
    et.setText(address)
    et.setSelection(et.text.length)

    message.findViewById<TextView>(R.id.cancel).setOnClickListener {
        alertDialog.dismiss()
    }

    message.findViewById<TextView>(R.id.btnOk).setOnClickListener {
        // No emptiness check here, so a blank field passes an empty string to setPhone.
        alertDialog.dismiss()
        setPhone(et.text.toString().trim())
    }
}

fun openEmailDialog(
    context: Context,
    email: String,
    setEmail: (String) -> Unit,
    cancel: () -> Unit
) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_email, null)
    val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.CustomAlertDialog)
    dialogBuilder.setView(message)
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)

    val et = message.findViewById<EditText>(R.id.editText)
    et.showKeyboard3()
    et.setText(email)
    et.setSelection(et.text.length)

    message.findViewById<TextView>(R.id.cancel).setOnClickListener {
        alertDialog.dismiss()
        // Only the Cancel button calls cancel. Closing the dialog by touching outside it does not.
        cancel()
    }

    message.findViewById<TextView>(R.id.btnOk).setOnClickListener {
        alertDialog.dismiss()
        setEmail(et.text.toString().trim())
    }
}

/**
 * setAmount defaults to forwarding to onChosen, so a caller may pass either one. If it passes
 * neither, OK still closes the dialog but no callback receives the amount.
 */
fun openDonateAmountDialog(
    context: Context,
    title: String,
    maxAmount: Double? = null,
    onChosen: ((String) -> Unit)? = null,
    setAmount: (String) -> Unit = { onChosen?.invoke(it) }
) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_donate_amount, null)
    val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.CustomAlertDialog)
    dialogBuilder.setView(message)
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)
    // Shared by the text watcher, which sets it, and the OK handler, which reads it. It is false
    // until a valid number is typed, so OK does nothing at first.
    var isValid = false

    message.findViewById<TextView>(R.id.title).text = title
    val textInputGiftPrice = message.findViewById<CollapsedHintTextInputLayout>(R.id.textInputGiftPrice)

    val et = message.findViewById<EditText>(R.id.editText)
    et.showKeyboard3()
    et.setSelection(et.text.length)

    message.findViewById<TextView>(R.id.cancel).setOnClickListener {
        alertDialog.dismiss()
    }

    message.findViewById<TextView>(R.id.btnOk).setOnClickListener {
        // Both checks must pass. Otherwise the click is ignored and the dialog stays open with any
        // error still shown.
        if (et.fetchText().isNotEmpty() && isValid) {
            alertDialog.dismiss()
            setAmount(et.text.toString().trim())
        }
    }

    // Amounts below the minimum donation are rejected
    fun validation(s: Editable) {
        // Non-numeric text such as "" or "." clears both the flag and the error. "5" shows the
        // minimum error, while "10" is valid because the test is strictly below 10.
        if (s.toString().toDoubleOrNull() != null) {
            if (s.toString().toDouble() < 10) {
                isValid = false
                textInputGiftPrice.error = (context as Activity).resources
                    .getString(R.string.minimum_donation_amount)
            } else {
                isValid = true
                textInputGiftPrice.error = null
            }
        } else {
            isValid = false
            textInputGiftPrice.error = null
        }
    }

    et.addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // A leading zero empties the field, so "05" or "0.5" can't be typed. setText
                    // re-enters afterTextChanged with empty text, which reaches validation as
                    // non-numeric and resets isValid. The return leaves afterTextChanged, since
                    // let is inline.
                    if (s.startsWith("0")) {
                        et.setText("")
                        return
                    }
                    // The maximum is checked before the minimum. With maxAmount 50, "60" shows the
                    // maximum error and "5" falls through to the minimum check. The message
                    // truncates maxAmount with toInt, so 49.9 is shown as 49.
                    if (s.toString().toDoubleOrNull() != null && maxAmount != null) {
                        if (s.toString().toDouble() > maxAmount) {
                            isValid = false
                            textInputGiftPrice.error = (context as Activity).resources
                                .getString(R.string.donate_max_amount, maxAmount.toInt())
                        } else {
                            validation(s)
                        }
                    } else {
                        validation(s)
                    }
                }
            }
        }
    )
}

fun openGiftsListDialog(
    context: Context,
    gifts: List<Gift>,
    chosenGift: (Gift) -> Unit
) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_choose_gifts, null)
    val dialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
    dialogBuilder.setView(message)
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)

    // Tapping a gift closes the list first. chosenGift runs only inside the canEdit callback, so
    // the caller receives the gift only if that callback is invoked.
    val adapter = ChooseEventsGiftAdapter(gifts, object : ItemClickListener<Gift> {
        override fun onItemClick(v: View, pos: Int, item: Gift) {
            alertDialog.dismiss()
            item.canEdit(context) { chosenGift(item) }
        }
    })
    message.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    message.findViewById<TextView>(R.id.cancel).setOnClickListener { alertDialog.dismiss() }
}

/**
 * Display only: no buttons are wired, so the dialog closes only by an outside touch or back.
 */
fun openPopupWeAreHelpingPeopleDialog(context: Context) {
    val message = LayoutInflater.from(context).inflate(R.layout.layout_dialog_we_are_helping_people, null)
    val dialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialogCorners16)
    dialogBuilder.setView(message)
    val width = getCustomDialogWidthInPx(0.15, context as Activity)
    val alertDialog = dialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(true)
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.window?.setGravity(Gravity.CENTER)
}

fun confirmShippingAddress(
    context: Context,
    prefs: PreferenceManager,
    openShippingAddress: () -> Unit,
    useDefaultAddress: () -> Unit
) {
    val builder = MaterialAlertDialogBuilder(context)
    builder.setMessage(context.string(R.string.use_shipping_addres_from_profile))
    // Not cancelable, so the user must pick one of the two buttons.
    builder.setCancelable(false)
    builder.setPositiveButton(
        context.string(R.string.change).toUpperCase(Locale.getDefault())
    ) { _, _ ->
        openShippingAddress()
    }
    // The negative slot carries the yes label. It uses the profile street stored in prefs when one
    // exists, and otherwise opens the address entry.
    builder.setNegativeButton(
        context.string(R.string.yes).toUpperCase(Locale.getDefault())
    ) { _, _ ->
        val street = prefs.getObject("shipping_address_street", String::class.java) ?: ""
        // A missing key and an empty stored street both count as no address.
        if (street.isNotEmpty()) {
            useDefaultAddress()
        } else {
            openShippingAddress()
        }
    }
    val dialog = builder.create()
    dialog.show()
}

/**
 * Screens name the arguments in several ways: the message also as string, the positive text also
 * as okBtnTitle or confirmButtonText, cancelable also as isCancelable, the action also as ok. A
 * destructive choice (shouldPositiveBtnBeRed, isChoice, isDelete) gets a red positive button.
 */
fun openConfirmationDialog(
    context: Context,
    message: String? = null,
    title: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    cancelable: Boolean = true,
    string: String? = null,
    okBtnTitle: String? = null,
    confirmButtonText: String? = null,
    isCancelable: Boolean = true,
    shouldPositiveBtnBeRed: Boolean = false,
    isChoice: Boolean = false,
    isDelete: Boolean = false,
    ok: (() -> Unit)? = null,
    confirm: () -> Unit = {}
) {
    val builder = MaterialAlertDialogBuilder(context)
    // message wins over string. When both are null, the dialog has no message.
    builder.setMessage(message ?: string)
    builder.setTitle(title)
    // Both flags must be true. False in either one makes the dialog non-cancelable.
    builder.setCancelable(cancelable && isCancelable)
    // The first non-null label wins in this order. With none given, the yes string upper-cased for
    // the default locale is used.
    var positiveButton = positiveText ?: okBtnTitle ?: confirmButtonText
        ?: context.string(R.string.yes).toUpperCase(Locale.getDefault())

    // ok runs before confirm when both are given. The default confirm does nothing.
    builder.setPositiveButton(positiveButton) { _, _ ->
        ok?.invoke()
        confirm()
    }
    var negativeButton = if (negativeText != null) negativeText
    else context.string(R.string.cancel).toUpperCase(Locale.getDefault())

    // The negative button only closes the dialog and has no callback.
    builder.setNegativeButton(negativeButton) { _, _ -> }

    val dialog = builder.create()
    dialog.show()
    // Done after show(), because getButton can return null before the dialog is shown, hence the
    // safe call.
    if (shouldPositiveBtnBeRed || isChoice || isDelete)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.RED)
}

/**
 * JvmName gives the extension its own JVM method name so it cannot clash with the top-level
 * function in the same file class. message fills the message argument and confirm fills confirm.
 */
@JvmName("openConfirmationDialogFrom")
fun Context.openConfirmationDialog(message: String, confirm: () -> Unit) =
    openConfirmationDialog(this, message, confirm = confirm)

fun openInformationDialog(
    context: Context,
    title: String,
    cancelable: Boolean = true,
    onClose: (() -> Unit)? = null
) {
    val builder = MaterialAlertDialogBuilder(context)
    // The title argument is shown as the message body, not as a dialog title.
    builder.setMessage(title)
    builder.setCancelable(cancelable)
    builder.setPositiveButton(context.string(R.string.ok).toUpperCase(Locale.getDefault())) { _,_ ->
        onClose?.invoke()
    }
    val dialog = builder.create()
    dialog.show()
}

/**
 * The message goes into the title parameter, which the other overload shows as the body. ok
 * becomes onClose.
 */
@JvmName("openInformationDialogFrom")
fun Context.openInformationDialog(message: String, cancelable: Boolean = true, ok: (() -> Unit)? = null) =
    openInformationDialog(this, message, cancelable, ok)

fun openAppNewVersionUpdateDialog(
    context: Context,
    forceUpdate: Boolean,
    onNegative: () -> Unit,
    onPositive: () -> Unit
) {
    val builder = MaterialAlertDialogBuilder(context, R.style.DialogScaleAnimation)
    builder.setMessage(context.string(R.string.force_update_subtitle))
    builder.setIcon(R.drawable.logo_top_small)
    builder.setTitle(context.string(R.string.force_update_title))
    // setCancelable(false) below stops back and outside touches from cancelling, so this listener
    // fires only when the dialog is cancelled from code.
    builder.setOnCancelListener { onNegative() }
    builder.setCancelable(false)
    val positiveText = context.string(R.string.update).toUpperCase(Locale.getDefault())
    builder.setPositiveButton(positiveText) { _, _ ->
        onPositive()
    }
    // With forceUpdate, only the update button exists, so the user cannot close the dialog without
    // choosing update.
    if (!forceUpdate) {
        builder.setNegativeButton(context.string(R.string.cancel).toUpperCase(Locale.getDefault())) { _,_ ->
            onNegative()
        }
    }

    val dialog = builder.create()
    dialog.show()
    // Recolored after show(), once the dialog's buttons exist. The colors come from the app's
    // color resources through color().
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.color(R.color.colorGreyLight))
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.color(R.color.colorPrimary))
}
