/*
 * Holds one help entry: a question title and its answer text.
 */
package com.alrerex.giftwishes.ui.help

data class Help(
    val title: String,
    val subTitle: String
)
