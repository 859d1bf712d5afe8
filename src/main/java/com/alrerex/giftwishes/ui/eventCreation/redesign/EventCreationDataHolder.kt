/*
 * Keeps the event-creation form values in one process-wide singleton, so separate screens read and
 * write the same fields, and the values persist until clearAll resets them.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.data.entity.ShippingAddress

object EventCreationDataHolder {

    var newPriceInUSD: Double = 0.0

    var shippingAddress: ShippingAddress? = null
    var title: String = ""
    var description: String = ""
    var endDate: String = ""
    var giftName: String = ""
    var giftLink: String = ""
    var giftPrice: Double = 0.0
    var extraSize: String = ""
    var extraColor: String = ""
    var extraDescription: String = ""

    var giftCoverPath: String = ""

    var currenciesMap: HashMap<String, Double> = HashMap()

    fun clearAll() {
        title = ""
        description = ""
        endDate = ""
        giftName = ""
        giftLink = ""
        giftPrice = 0.0
        newPriceInUSD = 0.0
        extraSize = ""
        extraColor = ""
        extraDescription = ""
        giftCoverPath = ""
        currenciesMap = HashMap()
        // Unlike its initial null, clearAll leaves a ShippingAddress built from five empty
        // strings, so code that reads it after a reset gets a non-null address.
        shippingAddress = ShippingAddress("", "", "", "", "")
    }
}
