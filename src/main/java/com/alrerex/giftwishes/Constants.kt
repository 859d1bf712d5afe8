/*
 * App-wide constants: legal page links, upload and fast-scroll limits, the name, email and avatar
 * used for anonymous donations, privacy setting labels, and enums for shops, friendship states and
 * OAuth provider names.
 */
package com.alrerex.giftwishes

object Constants {

    const val LINK_TERMS = "https://www.sample-host.example/terms_and_conditions.html"
    const val LINK_PRIVACY = "https://www.sample-host.example/privacy_policy.html"
    const val MAX_IMAGE_UPLOAD_SIZE = 5
    const val MAX_ITEMS_BEFORE_FAST_SCROLL = 40

    const val ANONYM_DONATION_FIRST_NAME = "Anonym"
    const val ANONYM_DONATION_LAST_NAME = "Donation"
    const val ANONYM_DONATION_EMAIL = "anonym_donation@sample-host.example"
    const val ANONYM_DONATION_AVATAR = "https://www.sample-media.example/logo_1024.jpg"

    const val PRIVACY_STORY = "Story"
    const val PRIVACY_ACTIVITY_STATUS = "Activity Status"

    enum class Shops {
        EBAY,
        NET_A_PORTER,
        AMAZON,
        FARFETCH,
        ADIDAS,
        NIKE,
        TEFFANY,
        GUCCI,
        QUARTZ
    }

    enum class Friendship {
        UNKNOWN,
        FRIEND,
        NOT_FRIEND,
        PENDING
    }

    /**
     * OAuth providers
     */
    object Auth {
        const val PROVIDER_FACEBOOK = "facebook"
        const val PROVIDER_GMAIL = "gmail"
    }
}
