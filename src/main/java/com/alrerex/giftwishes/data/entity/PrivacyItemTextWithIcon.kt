package com.alrerex.giftwishes.data.entity

/**
 * A row of the privacy settings list.
 */
data class PrivacyItemTextWithIcon(
        override val icon: Int,
        override val title: String
) : AItemTextWithIcon()
