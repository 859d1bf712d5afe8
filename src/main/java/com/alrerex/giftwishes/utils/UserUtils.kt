/*
 * Stores and reads the signed-in user's profile and shipping address as separate string, int and
 * boolean entries in PreferenceManager under fixed keys, and guesses the user's country from
 * telephony data. saveUser writes the shipping fields through saveShippingAddress. getUserName and
 * getShippingAddress read them back by the same keys, so key names must stay in step across these
 * methods.
 */
package com.alrerex.giftwishes.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.preference.PreferenceManager
import java.util.Locale

object UserUtils {

    fun getUserName(prefs: PreferenceManager): String {
        val firstName = prefs.getObject<String>("user_first_name", String::class.java)
        val lastName = prefs.getObject<String>("user_last_name", String::class.java)
        // Returns an empty string unless both names are stored, so a stored first name with a
        // missing last name still yields "".
        return if (firstName != null && lastName != null) {
            "$firstName $lastName"
        } else {
            ""
        }
    }

    fun getShippingAddress(prefs: PreferenceManager): ShippingAddress? {
        val streetAddress = prefs.getObject<String>("shipping_address_street", String::class.java) ?: ""
        // A missing or empty street means there is no address, whatever the other fields hold.
        if (streetAddress.isEmpty()) {
            return null
        }

        val apartment = prefs.getObject<String>("shipping_address_apartment", String::class.java) ?: ""
        val country = prefs.getObject<String>("shipping_address_country", String::class.java) ?: ""
        val city = prefs.getObject<String>("shipping_address_city", String::class.java) ?: ""
        val postalCode = prefs.getObject<String>("shipping_address_postal_code", String::class.java) ?: ""
        return ShippingAddress(streetAddress, apartment, country, city, postalCode)
    }

    fun saveShippingAddress(prefs: PreferenceManager, shippingAddress: ShippingAddress?) {
        // A null address is written as five empty strings rather than removing the keys, so
        // getShippingAddress then returns null.
        prefs.putObject("shipping_address_street", shippingAddress?.street ?: "", String::class.java)
        prefs.putObject("shipping_address_apartment", shippingAddress?.apartment ?: "", String::class.java)
        prefs.putObject("shipping_address_country", shippingAddress?.country ?: "", String::class.java)
        prefs.putObject("shipping_address_city", shippingAddress?.city ?: "", String::class.java)
        prefs.putObject("shipping_address_postal_code", shippingAddress?.postalCode ?: "", String::class.java)
    }

    fun saveUser(prefs: PreferenceManager, user: User?) {
        // A null user writes nothing, so values stored earlier stay as they were.
        user?.let {
            prefs.putObject("token", it.authenticationToken ?: "", String::class.java)
            prefs.putObject("user_id", it.id, Int::class.java)
            prefs.putObject("user_first_name", it.firstName, String::class.java)
            prefs.putObject("user_last_name", it.lastName, String::class.java)
            // A missing avatar, thumbnail or cover is stored as an empty string.
            prefs.putObject("user_avatar", it.avatar?.url ?: "", String::class.java)
            prefs.putObject("user_avatar_thumb", it.avatar?.thumb?.url ?: "", String::class.java)
            prefs.putObject("user_cover", it.cover?.url ?: "", String::class.java)
            prefs.putObject("user_bio", it.bio, String::class.java)
            prefs.putObject("user_linked_facebook", it.linkedFacebook, Boolean::class.java)
            prefs.putObject("user_linked_gmail", it.linkedGmail, Boolean::class.java)
            prefs.putObject("username", it.username, String::class.java)
            prefs.putObject("user_email", it.email, String::class.java)
            prefs.putObject("user_phone_number", it.phoneNumber, String::class.java)
            prefs.putObject("user_birth_date", it.birthDate ?: "", String::class.java)

            saveShippingAddress(prefs, it.shippingAddress)
        }
    }

    fun getUserCountry(context: Context): String? {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = tm.simCountryIso
            // A two-letter SIM country code wins, for example "de" becomes "DE". Otherwise the
            // network country is tried, but only when the phone type is not CDMA.
            if (simCountry != null && simCountry.length == 2) {
                return simCountry.toUpperCase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) {
                    return networkCountry.toUpperCase(Locale.US)
                }
            }
        } catch (e: Exception) {
        }

        // Reached when no two-letter code was found or when any exception was thrown and swallowed
        // above.
        return null
    }

}
