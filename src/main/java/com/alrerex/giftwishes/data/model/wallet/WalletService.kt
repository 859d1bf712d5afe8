/*
 * Retrofit endpoints for the wallet: a paged GET of the balance and two POSTs whose bodies carry
 * the refill or withdraw parameters.
 */
package com.alrerex.giftwishes.data.model.wallet

import com.alrerex.giftwishes.data.network.request.WalletRequest
import com.alrerex.giftwishes.data.network.request.WithdrawRequest
import com.alrerex.giftwishes.data.network.response.WalletResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WalletService {

    @GET("/api/v1/wallets")
    fun getBalance(@Query("page") page: Int, @Query("per_page") perPage: Int = 20): Single<WalletResponse>

    @POST("/api/v1/wallets/refill")
    fun refill(@Body walletRequest: WalletRequest): Completable

    @POST("/api/v1/wallets/withdraw")
    fun withdraw(@Body withdrawRequest: WithdrawRequest): Completable
}
