/*
 * Lets Room store a NonceType as its Int value and read it back. -1, 0 and 1 map to their
 * constants, and any other int, such as 7, falls back to NONE.
 */
package com.alrerex.giftwishes.data.db.converters

import androidx.room.TypeConverter

import com.alrerex.giftwishes.data.db.entity.NonceType

class RoomConverters {

    /**
     * NonceType
     */
    @TypeConverter
    fun fromNonceType(value: NonceType): Int {
        return value.value
    }

    @TypeConverter
    fun toNonceType(value: Int): NonceType {
        return when(value) {
            NonceType.NONE.value -> NonceType.NONE
            NonceType.WALLET.value -> NonceType.WALLET
            NonceType.PAYPAL.value -> NonceType.PAYPAL
            else -> NonceType.NONE
        }
    }
}
