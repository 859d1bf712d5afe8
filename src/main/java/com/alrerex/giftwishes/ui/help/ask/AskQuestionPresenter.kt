/*
 * Posts the user's question to support and shows progress until the answer comes: success tells
 * the view the question was sent, and failure shows the server's error message.
 */
package com.alrerex.giftwishes.ui.help.ask

import com.alrerex.giftwishes.data.model.support.SupportModel
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.base.BasePresenter
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Sends the user's question to support (POST /helps).
 */
class AskQuestionPresenter @Inject constructor(
        private val model: SupportModel
) : BasePresenter<AskQuestionContract.View>() {

    fun askQuestion(text: String) {
        // Both callbacks use this captured view rather than the presenter's current one.
        val view = view ?: return
        view.showProgress()
        model.askQuestion(text)
                .subscribe({
                    view.hideProgress(null)
                    view.questionSended()
                }, authErrorConsumer {
                    view.hideProgress(null)
                    view.showMessage(it.apiErrorMessage())
                })
                .addTo(view.destroyDisposable)
    }
}
