/*
 * Kind of a stored nonce; value is what the database column holds.
 */
package com.alrerex.giftwishes.data.db.entity

enum class NonceType(val value: Int) {
    NONE(-1),
    WALLET(0),
    PAYPAL(1);
}
