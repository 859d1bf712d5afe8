/*
 * A process-wide singleton that holds the fields of the gift being created, so separate steps can
 * read and write them; clearAll resets each one to an empty string, zero or a new map.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import java.util.HashMap

object GiftCreationDataHolder {

    var giftName: String = ""
    var giftLink: String = ""
    var giftPrice: Double = 0.0
    var newPriceInUSD: Double = 0.0
    var extraSize: String = ""
    var extraColor: String = ""
    var extraDescription: String = ""
    var giftCoverPath: String = ""

    /**
     * clearAll assigns a new map instead of emptying this one, so any reference held elsewhere
     * keeps the old entries.
     */
    var currenciesMap: HashMap<String, Double> = hashMapOf()


    fun clearAll() {
        giftName = ""
        giftLink = ""
        giftPrice = 0.0
        newPriceInUSD = 0.0
        extraSize = ""
        extraColor = ""
        extraDescription = ""
        giftCoverPath = ""
        currenciesMap = hashMapOf()
    }
}
