/*
 * Holds currency rates keyed by string, with their base and updated-time strings.
 */
package com.alrerex.giftwishes.data.network.response

import java.util.HashMap

data class CurrencyRatesResponse(
    val rates: HashMap<String, Double> = HashMap(),
    val base: String,
    val updated_time: String
)
