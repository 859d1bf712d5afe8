/*
 * Top-level extension helpers for text work: prefixing an image base URL, appending a coloured
 * marker to a TextInputLayout hint, wrapping strings and files as multipart request bodies,
 * checking input length, colouring or linking a substring, grouping number digits and building
 * random IDs. The functions share no state and can be called in any order. The Spannable helpers
 * change their receiver in place and return it, so calls can be chained.
 */
package com.alrerex.giftwishes.utils.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alrerex.giftwishes.R
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.Random
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Plain concatenation: the receiver is appended as the path after the fixed base, with no encoding
 * or slash handling.
 */
fun String.withBaseImageUrl() = "http://res.cloudinary.com/your-cloud-name/$this"

fun TextInputLayout.markRequiredInRed() {
    val builder = SpannableStringBuilder()
    builder.append(hint)
    val red = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
    // Only the appended " *" is coloured; the original hint text keeps its style.
    var start = builder.length
    builder.append(" *")
    builder.setSpan(red, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // SpannedString freezes the builder's text and spans before assigning it as the hint.
    hint = SpannedString(builder)
}

fun TextInputLayout.markOptional() {
    val builder = SpannableStringBuilder()
    builder.append(hint)
    val red = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
    var start = builder.length
    builder.append(" (optional)")
    builder.setSpan(red, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    hint = SpannedString(builder)
}

// OkHttp 3 form of OkHttp 4's String.toMediaTypeOrNull().
private fun String.toMediaTypeOrNull(): MediaType? = MediaType.parse(this)

fun String.toRequestBody(): RequestBody =
        RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this)

fun File.toRequestBody(): RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this)

/**
 * True when null or blank, or when the trimmed text is too short; e.g. "  ab " with minLength 3
 * trims to "ab" (2 < 3), so true.
 */
fun CharSequence?.isWrongLength(minLength: Int): Boolean = this.isNullOrBlank() || this?.trim()?.length!! < minLength

fun Spannable?.addClickableSpannable(clickableText: String, color: Int, onClick: () -> Unit): Spannable? {
    if (this == null || this.isBlank()) return this
    // Only the first occurrence of clickableText gets the colour and click spans.
    val startIndex = this.indexOf(clickableText)
    this.setSpan(ForegroundColorSpan(color), startIndex, startIndex + clickableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setSpan(object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Clearing underline and background keeps the link styled only by the foreground
            // colour span above.
            ds.isUnderlineText = false
            ds.bgColor = 0
        }
        override fun onClick(widget: View) = onClick.invoke()
    }, startIndex, startIndex + clickableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return this
}

fun Spannable?.addColorSpannable(clickableText: String, color: Int): Spannable? {
    if (this == null || this.isBlank()) return this
    val startIndex = this.indexOf(clickableText)
    this.setSpan(ForegroundColorSpan(color), startIndex, startIndex + clickableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return this
}

// Groups the digits of the integer part in threes, separated by dots; a decimal part follows a
// comma, e.g. "1234.5" becomes "1.234,5"
fun String?.regexDots(): String? {
    return if (this == null || this.isBlank()) this else {
        var order = this.split("\\.".toRegex(), 0)
        // Kotlin's split keeps trailing empty parts, so they are dropped here; "12." yields ["12"]
        // and takes the else branch.
        order = order.take(order.indexOfLast { it.isNotEmpty() } + 1)
        val newOrder = order.toTypedArray()

        return if (newOrder.size == 2) {
            val numberPart = newOrder[0]
            val decimalPart = newOrder[1]
            // Inserts a dot after each digit followed by a multiple of three digits up to the end,
            // e.g. "1234567" becomes "1.234.567".
            val numberPartNew = numberPart.replace("(\\d)(?=(\\d{3})+$)".toRegex(), "$1.")
            // The dots group thousands, so a comma separates the decimal part.
            "$numberPartNew,$decimalPart"
        } else {
            this.replace("(\\d)(?=(\\d{3})+$)".toRegex(), "$1.")
        }
    }
}

fun generateMessageId(): String {
    val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    var sb = StringBuilder()
    val random = Random()

    // Builds 28 characters, each drawn independently from the 62-character alphabet.
    for (i in 1..28) {
        sb.append(allowedChars[random.nextInt(allowedChars.length)])
    }

    return sb.toString()
}
