/*
 * Wraps one private SharedPreferences file, named after the app package, behind typed put and get
 * calls, with Gson handling values stored as JSON text. Values go in either natively (putValue,
 * putStringSet) or as JSON strings (putObject), and each must be read back by the matching path.
 * getObject parses a string, so the user id, onboarding flags and shipping address fields read
 * here only come back if they were written through putObject. Every write opens its own editor and
 * ends with apply. clear wipes the file but writes back the onboarding flags that were true.
 */
package com.alrerex.giftwishes.data.preference

import android.content.Context
import android.content.SharedPreferences
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named

/**
 * Gson comes from the binding qualified as basic. The context is only used while the properties
 * below are initialised and is not kept as a field.
 */
class PreferenceManager @Inject constructor(
        @ApplicationContext context: Context,
        @Named("basic") private val gson: Gson
) {

    /**
     * Example: a package named a.b gives a file named a.b_shared_prefs.
     */
    private val prefsName = "${context.packageName}_shared_prefs"
    /**
     * MODE_PRIVATE keeps the file to this app; the instance is fetched once and shared by every
     * method here.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * Stores the wrapped value natively, choosing the typed setter from the PreferenceType
     * subclass. Read these values back with getString, getInt or getBoolean, not getObject.
     */
    fun putValue(key: String, value: PreferenceType){
        val editor = preferences.edit()
        when(value){
            is PreferenceType.String -> editor.putString(key, value.value)
            is PreferenceType.Int -> editor.putInt(key, value.value)
            is PreferenceType.Boolean -> editor.putBoolean(key, value.value)
        }
        editor.apply()
    }

    fun putStringSet(key: String, obj: Set<String>) {
        val editor = preferences.edit()
        editor.putStringSet(key, obj)
        editor.apply()
    }

    /**
     * Serialises obj with Gson, using clazz as the declared type, and stores the resulting text as
     * a string; for example, true is stored as "true" and 42 as "42".
     */
    fun <T> putObject(key: String, obj: T, clazz: Class<T>){
        val editor = preferences.edit()
        editor.putString(key, gson.toJson(obj, clazz))
        editor.apply()
    }

    /**
     * Reads the stored text with null as the default; Gson returns null for null input, so a
     * missing key yields null. A key written natively as an int or boolean is not a string, so the
     * string lookup throws for it.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T?{
        val value = preferences.getString(key, null)
        return gson.fromJson(value, clazz)
    }

    /**
     * A missing key returns null rather than an empty set.
     */
    fun getStringSet(key: String): Set<String>?{
        return preferences.getStringSet(key, null)
    }

    /**
     * The fallback is non-null, so a missing key returns it and the non-null assertion holds.
     */
    fun getString(key: String, fallback: String = ""): String {
        return preferences.getString(key, fallback)!!
    }

    fun getInt(key: String, fallback: Int = 0): Int {
        return preferences.getInt(key, fallback)
    }

    fun getBoolean(key: String, fallback: Boolean = false): Boolean {
        return preferences.getBoolean(key, fallback)
    }

    fun has(key: String): Boolean {
        return preferences.contains(key)
    }

    fun removeValue(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * user_id is parsed as JSON, so it must have been written with putObject; a missing key gives
     * -1.
     */
    fun getSelfId(): Int {
        return getObject("user_id", Int::class.java) ?: -1
    }

    /**
     * Property form of getSelfId().
     */
    @get:JvmName("selfId")
    val selfId: Int
        get() = getSelfId()

    /**
     * Reads nine onboarding flags, treating missing ones as false, and writes true again through
     * putObject for each flag that is currently true. Nothing is removed: flags that read false or
     * are absent stay exactly as stored, and the rest of the file is not touched.
     */
    fun updateOnboardingStatusAfterLogout() {
        // Читаем текущие значения онбординга
        val onboardingTabFriendsEvents =
            getObject("onboarding_tab_friends_events", Boolean::class.java) ?: false
        val onboardingTabMyEvents =
            getObject("onboarding_tab_my_events", Boolean::class.java) ?: false
        val onboardingTabChat =
            getObject("onboarding_tab_chat", Boolean::class.java) ?: false
        val onboardingTabFriends =
            getObject("onboarding_tab_friends", Boolean::class.java) ?: false
        val onboardingTabProfile =
            getObject("onboarding_tab_profile", Boolean::class.java) ?: false
        val onboardingEventCreation =
            getObject("onboarding_event_creation", Boolean::class.java) ?: false
        val onboardingEventCreated =
            getObject("onboarding_event_created", Boolean::class.java) ?: false
        val onboardingSelectShop =
            getObject("onboarding_select_shop", Boolean::class.java) ?: false
        val onboardingSelectShopWebView =
            getObject("onboarding_select_shop_web_view", Boolean::class.java) ?: false

        // Записываем пройденные шаги онбординга заново
        if (onboardingTabFriendsEvents) {
            putObject(
                "onboarding_tab_friends_events",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabMyEvents) {
            putObject(
                "onboarding_tab_my_events",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabChat) {
            putObject(
                "onboarding_tab_chat",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabFriends) {
            putObject(
                "onboarding_tab_friends",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabProfile) {
            putObject(
                "onboarding_tab_profile",
                true,
                Boolean::class.java
            )
        }
        if (onboardingEventCreation) {
            putObject(
                "onboarding_event_creation",
                true,
                Boolean::class.java
            )
        }
        if (onboardingEventCreated) {
            putObject(
                "onboarding_event_created",
                true,
                Boolean::class.java
            )
        }
        if (onboardingSelectShop) {
            putObject(
                "onboarding_select_shop",
                true,
                Boolean::class.java
            )
        }
        if (onboardingSelectShopWebView) {
            putObject(
                "onboarding_select_shop_web_view",
                true,
                Boolean::class.java
            )
        }
    }

    /**
     * The reads must come before the wipe, or every flag would read false and be lost. Flags that
     * were false are not written back, but they read the same afterwards, because a missing key
     * also yields false. Example: if only onboarding_tab_chat is true and user_id is set, only
     * onboarding_tab_chat remains.
     */
    fun clear() {
        // Сохраняем текущие значения онбординга перед полным сбросом
        val onboardingTabFriendsEvents =
            getObject("onboarding_tab_friends_events", Boolean::class.java) ?: false
        val onboardingTabMyEvents =
            getObject("onboarding_tab_my_events", Boolean::class.java) ?: false
        val onboardingTabChat =
            getObject("onboarding_tab_chat", Boolean::class.java) ?: false
        val onboardingTabFriends =
            getObject("onboarding_tab_friends", Boolean::class.java) ?: false
        val onboardingTabProfile =
            getObject("onboarding_tab_profile", Boolean::class.java) ?: false
        val onboardingEventCreation =
            getObject("onboarding_event_creation", Boolean::class.java) ?: false
        val onboardingEventCreated =
            getObject("onboarding_event_created", Boolean::class.java) ?: false
        val onboardingSelectShop =
            getObject("onboarding_select_shop", Boolean::class.java) ?: false
        val onboardingSelectShopWebView =
            getObject("onboarding_select_shop_web_view", Boolean::class.java) ?: false

        // apply updates the in-memory map before it returns, so the puts that follow land on the
        // emptied store and this clear does not erase them.
        preferences.edit().clear().apply()

        // Восстанавливаем данные по онбордингу
        if (onboardingTabFriendsEvents) {
            putObject(
                "onboarding_tab_friends_events",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabMyEvents) {
            putObject(
                "onboarding_tab_my_events",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabChat) {
            putObject(
                "onboarding_tab_chat",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabFriends) {
            putObject(
                "onboarding_tab_friends",
                true,
                Boolean::class.java
            )
        }
        if (onboardingTabProfile) {
            putObject(
                "onboarding_tab_profile",
                true,
                Boolean::class.java
            )
        }
        if (onboardingEventCreation) {
            putObject(
                "onboarding_event_creation",
                true,
                Boolean::class.java
            )
        }
        if (onboardingEventCreated) {
            putObject(
                "onboarding_event_created",
                true,
                Boolean::class.java
            )
        }
        if (onboardingSelectShop) {
            putObject(
                "onboarding_select_shop",
                true,
                Boolean::class.java
            )
        }
        if (onboardingSelectShopWebView) {
            putObject(
                "onboarding_select_shop_web_view",
                true,
                Boolean::class.java
            )
        }
    }

    // Получить адрес доставки как строку
    // Формат: "street, apartment, country, city, postalCode"
    fun getShippingAddress(): String {
        // Each part is read as a JSON string, and a missing key becomes the empty string.
        var street = getObject("shipping_address_street", String::class.java) ?: ""
        var apartment = getObject("shipping_address_apartment", String::class.java) ?: ""
        var country = getObject("shipping_address_country", String::class.java) ?: ""
        var city = getObject("shipping_address_city", String::class.java) ?: ""
        var postalCode = getObject("shipping_address_postal_code", String::class.java) ?: ""

        // Empty parts are skipped together with their separator. Example: street Main 5, an empty
        // apartment, country X, city Y and an empty postal code give Main 5, X, Y.
        var result = ""
        result += if (street.isEmpty()) "" else street
        result += if (apartment.isEmpty()) "" else ", $apartment"
        result += if (country.isEmpty()) "" else ", $country"
        result += if (city.isEmpty()) "" else ", $city"
        result += if (postalCode.isEmpty()) "" else ", $postalCode"
        return result
    }

    /**
     * Property form of getShippingAddress().
     */
    @get:JvmName("shippingAddress")
    val shippingAddress: String
        get() = getShippingAddress()

    /**
     * The nested subclasses reuse the names String, Int and Boolean, which shadow the Kotlin types
     * inside this class, so their fields spell out kotlin.String and the others. A caller writes
     * PreferenceType.Int(3) to make putValue use putInt.
     */
    sealed class PreferenceType {
        class String(val value: kotlin.String): PreferenceType()
        class Int(val value: kotlin.Int): PreferenceType()
        class Boolean(val value: kotlin.Boolean): PreferenceType()
    }
}
