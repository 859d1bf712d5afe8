package com.alrerex.giftwishes.data.network.error

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import io.reactivex.functions.Consumer
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Util for Rx consumer throwable. Try to handle exceptions.
 */
object ApiErrorHandler {

    /**
     * @param callback Used to handle exception in view.
     * @return Consumer for Rx.
     */
    @JvmStatic
    fun throwableConsumer(callback: (Throwable?) -> BaseContract.View?): Consumer<Throwable> =
            Consumer { throwable ->
                // Runs for every throwable, once.
                val view = callback(throwable)
                if (isNetworkError(throwable)) {
                    // For a network error the view returned by the callback shows the
                    // connection message.
                    view?.showMessage(R.string.error_internet_connection)
                }
            }

    /**
     * Checks if throwable is network error.
     */
    @JvmStatic
    fun isNetworkError(throwable: Throwable?): Boolean =
            throwable is SocketException || throwable is UnknownHostException || throwable is SocketTimeoutException
}
