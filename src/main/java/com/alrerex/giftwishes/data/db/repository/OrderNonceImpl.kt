/*
 * Outer layer of the order-nonce stack. It receives OrderNonceDataSource by injection and
 * implements OrderNonceDAO by calling the same method there and passing the returned Single or
 * Completable through applySchedulers. Callers therefore reach Room through this class, then the
 * data source, then the generated DAO.
 */
package com.alrerex.giftwishes.data.db.repository

import com.alrerex.giftwishes.data.db.dao.OrderNonceDAO
import com.alrerex.giftwishes.data.db.entity.OrderNonce
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrderNonceImpl @Inject constructor(private val db: OrderNonceDataSource) : OrderNonceDAO {

    override fun getAll(): Single<List<OrderNonce>> = db.getAll().applySchedulers()

    override fun insert(orderNonce: OrderNonce): Completable = db.insert(orderNonce).applySchedulers()

    override fun update(orderNonce: OrderNonce): Completable = db.update(orderNonce).applySchedulers()

    override fun delete(orderNonce: OrderNonce): Completable = db.delete(orderNonce).applySchedulers()

    override fun deleteAll(): Completable = db.deleteAll().applySchedulers()

    override fun delete(nonce: String): Completable = db.delete(nonce).applySchedulers()
}
