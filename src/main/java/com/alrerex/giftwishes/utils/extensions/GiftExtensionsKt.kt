/*
 * Runs confirmEdit only when the gift's status is exactly "Shooting"; any other status just shows
 * a long toast.
 */
package com.alrerex.giftwishes.utils.extensions

import android.content.Context
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift

fun Gift.canEdit(context: Context, confirmEdit: () -> Unit = {}) {

    if (status != "Shooting") {
        longToast(context, string(context, R.string.cannot_edit_gift_with_changed_status))
    }
    else {
        confirmEdit()
    }
}
