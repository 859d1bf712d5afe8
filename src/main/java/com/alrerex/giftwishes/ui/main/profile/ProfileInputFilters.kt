package com.alrerex.giftwishes.ui.main.profile

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters of the profile form: typed characters outside the allowed set are dropped.
 */
abstract class ProfileCharsFilter : InputFilter {

    abstract fun isAllowed(c: Char): Boolean

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        source ?: return null
        val kept = StringBuilder()
        for (i in start until end) if (isAllowed(source[i])) kept.append(source[i])
        // null keeps the input as typed.
        return if (kept.length == end - start) null else kept
    }
}

/** Letters, digits, "_" and "."; no spaces. */
class ProfileUsernameFilter : ProfileCharsFilter() {
    override fun isAllowed(c: Char) = c.isLetterOrDigit() || c == '_' || c == '.'
}

/** Letters, spaces and "-". */
class ProfileFirstNameFilter : ProfileCharsFilter() {
    override fun isAllowed(c: Char) = c.isLetter() || c == ' ' || c == '-'
}

/** Letters, spaces and "-". */
class ProfileLastNameFilter : ProfileCharsFilter() {
    override fun isAllowed(c: Char) = c.isLetter() || c == ' ' || c == '-'
}

/** The address as ShippingAddressActivity writes it: letters, digits, spaces and ",.-/#". */
class ProfileAddressFilter : ProfileCharsFilter() {
    override fun isAllowed(c: Char) = c.isLetterOrDigit() || c in " ,.-/#"
}
