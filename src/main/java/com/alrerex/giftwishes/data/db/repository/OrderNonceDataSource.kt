/*
 * Injectable singleton that gets the Room OrderNonceDAO once, at construction, from the App's
 * database reached through the application context. That database must be reachable when this
 * class is injected. It implements the same interface by forwarding each call unchanged, so
 * callers receive Room's Single and Completable as they are.
 */
package com.alrerex.giftwishes.data.db.repository

import android.content.Context

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.data.db.dao.OrderNonceDAO
import com.alrerex.giftwishes.data.db.entity.OrderNonce
import com.alrerex.giftwishes.di.qualifier.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrderNonceDataSource @Inject constructor(@ApplicationContext context: Context) : OrderNonceDAO {

    private val db: OrderNonceDAO = App.get(context).app.database.orderNonceDao()

    override fun getAll(): Single<List<OrderNonce>> = db.getAll()

    override fun insert(orderNonce: OrderNonce): Completable = db.insert(orderNonce)

    override fun update(orderNonce: OrderNonce): Completable = db.update(orderNonce)

    override fun delete(orderNonce: OrderNonce): Completable = db.delete(orderNonce)

    override fun deleteAll(): Completable = db.deleteAll()

    override fun delete(nonce: String): Completable = db.delete(nonce)
}
