/*
 * Routes RxJava errors from event creation to the presenter. An unknown host reports no internet
 * connection, HTTP 401 tells the view the user is unauthorized, and any other error shows a toast
 * with the throwable's message on the UI thread.
 */
package com.alrerex.giftwishes.ui.eventCreation

import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.functions.Consumer
import java.net.UnknownHostException
import retrofit2.HttpException

class CreateEventErrorHandler(private var mPresenter: EventCreationPresenter?) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // mPresenter must be non-null whenever accept runs, because every branch dereferences it
        // with !!.
        if (throwable is UnknownHostException) {
            mPresenter!!.noInternetConnection()

        } else if (throwable is HttpException) {
            val code = throwable.code()
            if (code == 401) {
                mPresenter!!.view?.userUnauthorized()
            } else {
                mPresenter!!.activityContext.runOnUiThread{ mPresenter!!.activityContext.toast("something wrong, please look at " + throwable.message) }
            }
        } else {
            mPresenter!!.activityContext.runOnUiThread{ mPresenter!!.activityContext.toast("something wrong, please look at " + throwable.message) }
        }
    }

}
