/*
 * Process-wide in-memory list of Donation objects; clear() empties it.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.data.entity.Donation

object MyDonationCacheHolder {
    val cachedDonations = arrayListOf<Donation>()

    fun clear() {
        cachedDonations.clear()
    }
}
