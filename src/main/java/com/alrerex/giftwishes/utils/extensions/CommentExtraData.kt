/*
 * Holds event, creator and user details together; @Parcelize generates the Parcelable code, so it
 * fits in a Bundle.
 */
package com.alrerex.giftwishes.utils.extensions

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommentExtraData(
    val eventId: Int,
    val eventCreatorId: Int,
    val userId: Int,
    val username: String,
    val userProfile: String
) : Parcelable
