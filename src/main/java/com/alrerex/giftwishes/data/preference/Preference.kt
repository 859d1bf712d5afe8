/*
 * Holds string constants that name stored settings, grouped as session and profile data, location,
 * shipping address, language, device and push identity, onboarding completion flags and one-off
 * screen flags. Each value is distinct, so no two settings share a key. Code that reads or writes
 * a setting must use the same constant on both sides.
 */
package com.alrerex.giftwishes.data.preference

object Preference {

    /**
     * Session and profile keys; changing a value means anything already saved under the old string
     * is not found through the new one.
     */
    const val KEY_TOKEN = "token"
    const val KEY_USERNAME = "username"
    const val KEY_USER_ID = "user_id"
    const val KEY_USER_AVATAR = "user_avatar"
    const val KEY_USER_AVATAR_THUMB = "user_avatar_thumb"
    const val KEY_USER_COVER = "user_cover"
    const val KEY_USER_FIRST_NAME = "user_first_name"
    const val KEY_USER_LAST_NAME = "user_last_name"
    const val KEY_USER_EMAIL = "user_email"
    const val KEY_USER_PHONE_NUMBER = "user_phone_number"
    const val KEY_USER_BIO = "user_bio"
    const val KEY_USER_BIRTH_DATE = "user_birth_date"
    const val KEY_USER_BALANCE = "user_balance"
    const val KEY_USER_LINKED_GMAIL = "user_linked_gmail"
    const val KEY_USER_LINKED_FACEBOOK = "user_linked_facebook"

    const val KEY_USER_LOCATION_COUNTRY_CODE = "user_location_country_code"

    /**
     * Constant names and values differ here: KEY_LAST_USER_IP maps to user_ip, not last_user_ip.
     */
    const val KEY_LAST_USER_IP = "user_ip"
    const val KEY_LAST_USER_COUNTRY_BY_IP = "user_country_by_ip"

    const val KEY_SHIPPING_ADDRESS_STREET = "shipping_address_street"
    const val KEY_SHIPPING_ADDRESS_APARTMENT = "shipping_address_apartment"
    const val KEY_SHIPPING_ADDRESS_CITY = "shipping_address_city"
    const val KEY_SHIPPING_ADDRESS_COUNTRY = "shipping_address_country"
    const val KEY_SHIPPING_ADDRESS_POSTAL_CODE = "shipping_address_postal_code"

    const val KEY_LANGUAGE = "language"

    const val KEY_PUSH_TOKEN = "push_token"
    const val KEY_USER_LAST_SEEN = "user_last_seen"
    const val KEY_DEVICE_ID = "device_id"
    const val KEY_DEVICE_UDID = "device_udid"

    /**
     * Values drop the _COMPLETED suffix of the constant names, e.g.
     * KEY_ONBOARDING_TAB_CHAT_COMPLETED is onboarding_tab_chat.
     */
    const val KEY_ONBOARDING_TAB_MY_EVENTS_COMPLETED = "onboarding_tab_my_events"
    const val KEY_ONBOARDING_TAB_FRIENDS_EVENTS_COMPLETED = "onboarding_tab_friends_events"
    const val KEY_ONBOARDING_TAB_FRIENDS_COMPLETED = "onboarding_tab_friends"
    const val KEY_ONBOARDING_TAB_CHAT_COMPLETED = "onboarding_tab_chat"
    const val KEY_ONBOARDING_TAB_PROFILE_COMPLETED = "onboarding_tab_profile"
    const val KEY_ONBOARDING_SELECT_SHOP_COMPLETED = "onboarding_select_shop"
    const val KEY_ONBOARDING_SELECT_SHOP_WEB_VIEW_COMPLETED = "onboarding_select_shop_web_view"
    const val KEY_ONBOARDING_EVENT_CREATION_COMPLETED = "onboarding_event_creation"
    const val KEY_ONBOARDING_EVENT_CREATED_COMPLETED = "onboarding_event_created"

    const val KEY_POPUP_WE_ARE_HELPING_PEOPLE_SHOWN = "popup_we_are_helping_people_shown"
    const val KEY_ENTER_FROM_SPLASH_SCREEN = "enter_from_splash_screen"
    const val KEY_PROFILE_HAS_BEEN_ENTER = "user_profile_has_been_enter"

}
