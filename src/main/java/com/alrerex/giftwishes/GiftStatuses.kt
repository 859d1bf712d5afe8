/*
 * Gift status and action labels kept as shared string constants, so every place that shows or
 * compares them uses exactly the same spelling, case and punctuation.
 */
package com.alrerex.giftwishes

object GiftStatuses {

    const val SHOOTING = "Shooting"
    const val UNKNOWN = "Unknown status"
    const val PENDING = "Pending"
    const val PROCESSING = "Processing"
    const val DELIVERING = "Delivering"
    const val DELIVERED = "Delivered"
    const val WITHDRAWN = "Withdrawn"

    const val DONATE = "Donate"
    const val GET_A_GIFT = "Get a Gift"

    const val EXPIRED_WITHDRAWN_TO_WALLET = "Expired. Withdrawn to wallet"
    const val WITHDRAW_TO_WALLET = "Withdraw to wallet"
    const val EXPIRED_WITHDRAW_TO_WALLET = "Expired. Withdraw to wallet"
}
