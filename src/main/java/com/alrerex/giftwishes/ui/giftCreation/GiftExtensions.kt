/*
 * Size option lists, each starting with "N/A"; the numeric lists add their loop ranges as strings.
 */
package com.alrerex.giftwishes.ui.giftCreation

val dressSizes = arrayListOf("N/A", "XXS", "XS", "S", "M", "L", "XL", "XXL", "XXXL")

/**
 * Holds 16 entries: "N/A", then "34" through "48".
 */
val shoeSizes = arrayListOf("N/A").apply {
    for (i in 34..48) { add(i.toString()) }
}

val pantSizes = arrayListOf("N/A").apply {
    for (i in 1..26) { add(i.toString()) }
}

val topSizes = arrayListOf("N/A").apply {
    for (i in 1..26) { add(i.toString()) }
}
