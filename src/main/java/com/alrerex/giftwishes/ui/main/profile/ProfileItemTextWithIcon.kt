package com.alrerex.giftwishes.ui.main.profile

import com.alrerex.giftwishes.data.entity.AItemTextWithIcon

/**
 * A row of the profile settings list. The type, not the (translated) title, decides what a tap
 * opens.
 */
data class ProfileItemTextWithIcon(
        override val icon: Int,
        override val title: String,
        val type: Type
) : AItemTextWithIcon() {

    enum class Type { SHIPPING_ADDRESS, WALLET, MY_DONATIONS, LANGUAGE, PRIVACY, HELP, LOGOUT }
}
