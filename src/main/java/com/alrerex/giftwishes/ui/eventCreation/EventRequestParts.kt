package com.alrerex.giftwishes.ui.eventCreation

import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.network.error.ApiException
import com.alrerex.giftwishes.data.network.error.ApiExceptionMessage
import com.alrerex.giftwishes.utils.extensions.toRequestBody

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Form fields and file parts of the event and gift requests (POST/PUT /events, POST /gifts).
 * Event fields go under event[...], the gift of a new event under event[gifts_attributes][][...],
 * a gift added to an event under gift[...]. Blank values are left out.
 */
internal object EventRequestParts {

    const val EVENT = "event"
    const val EVENT_GIFT = "event[gifts_attributes][]"
    const val GIFT = "gift"

    fun MutableMap<String, RequestBody>.field(prefix: String, name: String, value: String?) {
        if (!value.isNullOrBlank()) put("$prefix[$name]", value.trim().toRequestBody())
    }

    fun MutableMap<String, RequestBody>.gift(prefix: String, name: String, link: String, price: String,
                                             size: String, color: String, extraDescription: String) {
        field(prefix, "name", name)
        field(prefix, "link", link)
        field(prefix, "price", price)
        field(prefix, "size", size)
        field(prefix, "color", color)
        field(prefix, "extra_description", extraDescription)
    }

    fun MutableMap<String, RequestBody>.address(address: ShippingAddress?) {
        address ?: return
        val prefix = "event[shipping_address_attributes]"
        field(prefix, "street", address.street)
        field(prefix, "apartment", address.apartment)
        field(prefix, "country", address.country)
        field(prefix, "city", address.city)
        field(prefix, "postal_code", address.postalCode)
    }

    /** A file part, or null when there is no file at the path. */
    fun photo(prefix: String, path: String?): MultipartBody.Part? {
        if (path.isNullOrBlank()) return null
        val file = File(path)
        if (!file.exists()) return null
        return MultipartBody.Part.createFormData("$prefix[photo]", file.name, file.toRequestBody())
    }

    /** An empty photo part for requests whose photo part is required but no file was picked. */
    fun emptyPhoto(prefix: String): MultipartBody.Part =
        MultipartBody.Part.createFormData("$prefix[photo]", "")

    /** The price as sent: whole numbers without ".0". */
    fun price(value: Double): String =
        if (value == Math.floor(value)) value.toLong().toString() else value.toString()

    /** True when both dates are set and the start is after the end. */
    fun startAfterEnd(start: String, end: String): Boolean {
        if (start.isBlank() || end.isBlank()) return false
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(start)!!.after(format.parse(end))
        } catch (e: Exception) {
            false
        }
    }

    /** The first missing field of an address, or null when it is complete. */
    fun missingAddressField(address: ShippingAddress?): String? = when {
        address == null -> "shipping address"
        address.street.isBlank() -> "street"
        address.country.isBlank() -> "country"
        address.city.isBlank() -> "city"
        address.postalCode.isBlank() -> "postal code"
        else -> null
    }

    fun errorText(t: Throwable): String = when (t) {
        is ApiException -> t.error
        is ApiExceptionMessage -> t.error
        else -> t.message ?: t.toString()
    }
}
