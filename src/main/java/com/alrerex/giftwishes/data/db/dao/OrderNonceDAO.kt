/*
 * Room DAO for the OrderNonce table; it returns RxJava Single and Completable, so each statement
 * runs when subscribed. Insert ignores a row whose nonce already exists and keeps the stored one.
 * Update and delete by entity match rows on the primary key, nonce.
 */
package com.alrerex.giftwishes.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.alrerex.giftwishes.data.db.entity.OrderNonce

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface OrderNonceDAO {

    /**
     * Retrieve all order nonces
     */
    @Query("SELECT * FROM OrderNonce")
    fun getAll(): Single<List<OrderNonce>>

    /**
     * Insert new order nonce
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(orderNonce: OrderNonce): Completable

    /**
     * Update order nonce
     */
    @Update
    fun update(orderNonce: OrderNonce): Completable

    /**
     * Delete order nonce
     */
    @Delete
    fun delete(orderNonce: OrderNonce): Completable

    /**
     * Deletes the row whose nonce equals the argument; if none matches, nothing is removed and it
     * still completes.
     */
    @Query("DELETE FROM OrderNonce where nonce = :nonce")
    fun delete(nonce: String): Completable

    /**
     * Delete all order nonces
     */
    @Query("DELETE FROM OrderNonce")
    fun deleteAll(): Completable
}
