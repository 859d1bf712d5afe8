/*
 * Handles create-event errors by kind. An UnknownHostException is reported through the presenter
 * as no internet connection. An HTTP 401 tells the view the user is unauthorized. Every other
 * error shows a toast with the exception message.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.functions.Consumer
import java.net.UnknownHostException
import retrofit2.HttpException

class EventCreationRedesignPresenterCreateEvent3(
    private val presenter: EventCreationRedesignPresenter
) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        if (e is UnknownHostException) {
            presenter.noInternetConnection()
        } else if (e is HttpException) {
            if (e.code() == 401) {
                // If the presenter has no view attached, the 401 case does nothing.
                presenter.view?.userUnauthorized()
            } else {
                val errorText = e.message
                // runOnUiThread lets this consumer be called from any thread while the toast is
                // still shown on the UI thread.
                presenter.activityContext.runOnUiThread {
                    presenter.activityContext.toast("something wrong, please look at $errorText")
                }
            }
        } else {
            val errorText = e.message
            presenter.activityContext.runOnUiThread {
                presenter.activityContext.toast("something wrong, please look at $errorText")
            }
        }
    }
}
