/*
 * Row of the orderNonce table. Because nonce is the primary key, there is at most one row per
 * nonce. id is an ordinary column defaulting to 0 and is not generated. nonceType is stored
 * through RoomConverters.
 */
package com.alrerex.giftwishes.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "orderNonce")
class OrderNonce (
        @ColumnInfo(name = "id") var id: Int = 0,
        @PrimaryKey @ColumnInfo(name = "nonce") var nonce: String,
        @ColumnInfo(name = "nonceType") var nonceType: NonceType = NonceType.NONE,
        @ColumnInfo(name = "amount") var amount: Double,
        @ColumnInfo(name = "message") var message: String,
        @ColumnInfo(name = "giftId") var giftId: Int,
        @ColumnInfo(name = "eventId") var eventId: Int,
        @ColumnInfo(name = "recipientId") var recipientId: Int
)
