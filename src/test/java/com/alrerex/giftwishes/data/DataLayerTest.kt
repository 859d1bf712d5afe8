/*
 * Checks the layers below the screens: the order nonce DAO of the app database, the consumer built
 * by ApiErrorHandler, InternetAvailableLiveData fed by a network callback, and AuthModel calling
 * the fake server through ApiModule's Retrofit client. Each DAO call is subscribed on the io
 * scheduler and blocked on, so the test reads results in sequence. The API calls use
 * TestObservers, and waitUntil polls them until the server has answered.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.data.db.entity.OrderNonce
import android.net.ConnectivityManager
import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.data.network.InternetAvailableLiveData
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.error.ApiException
import com.alrerex.giftwishes.di.module.ApiModule
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import java.net.SocketTimeoutException

class DataLayerTest : AppTest() {

    private fun order(nonce: String, amount: Double) =
        OrderNonce(nonce = nonce, amount = amount, message = "for you", giftId = 7, eventId = 3, recipientId = 2)

    @Test
    fun orderNoncesQueueInTheAppDatabase() {
        val dao = app.database.orderNonceDao()
        // Every DAO call runs on io and is awaited, so each step is finished before the next one
        // starts.
        dao.insert(order("n-1", 60.0)).subscribeOn(Schedulers.io()).blockingAwait()
        dao.insert(order("n-2", 15.5)).subscribeOn(Schedulers.io()).blockingAwait()
        // The same nonce again is ignored: the first order stays as it was.
        dao.insert(order("n-1", 999.0)).subscribeOn(Schedulers.io()).blockingAwait()

        val pending = dao.getAll().subscribeOn(Schedulers.io()).blockingGet()
        // getAll keeps insertion order here, and n-1 still carries 60.0 after the duplicate
        // insert.
        assertEquals(listOf("n-1" to 60.0, "n-2" to 15.5), pending.map { it.nonce to it.amount })

        dao.delete("n-1").subscribeOn(Schedulers.io()).blockingAwait()
        // Deleting an unknown nonce completes without an error.
        dao.delete("unknown").subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf("n-2"), dao.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.nonce })
    }

    @Test
    fun aNetworkErrorReachesTheScreensHandlerOnce() {
        var calls = 0
        // The screen's handler returns null; only the number of calls is counted, and one
        // SocketTimeoutException must give exactly one.
        ApiErrorHandler.throwableConsumer { calls++; null }.accept(SocketTimeoutException())
        assertEquals(1, calls)
    }

    @Test
    fun aNetworkLostAndBackBeforeTheMainThreadRunsEndsConnected() {
        val callback = networkCallback()
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        callback.onAvailable(network)
        idle()
        // Lost and available are both posted before the main looper runs, so the value left must
        // come from the last event, true.
        callback.onLost(network)
        callback.onAvailable(network)
        idle()
        assertEquals(true, InternetAvailableLiveData.value)
    }

    @Test
    fun anErrorBodyBecomesTheAppsErrorAndA401StaysHttp() {
        server.createUser("Ann", "Lee", "ann", "secret1")
        // The client is built from ApiModule with a plain OkHttpClient, so no stored user's token
        // is attached.
        val retrofit = ApiModule.provideApiClient(OkHttpClient(), Gson())
        val model = AuthModel(ApiModule.provideAuthService(retrofit))

        val wrongPassword = model.login("ann", "nope").test()
        waitUntil("answer") { wrongPassword.errorCount() + wrongPassword.valueCount() > 0 }
        // The message in the server's error body becomes the ApiException the model emits.
        wrongPassword.assertError(ApiException("Incorrect password"))

        val unknown = model.login("nobody", "secret1").test()
        waitUntil("answer") { unknown.errorCount() > 0 }
        unknown.assertError(ApiException("User not found"))

        val logout = model.logout().test() // no token is sent
        waitUntil("answer") { logout.errorCount() > 0 }
        val error = logout.errors().single()
        // A 401 is not turned into an ApiException; it stays a retrofit HttpException carrying the
        // code.
        assertTrue(error is HttpException && error.code() == 401)
    }
}
