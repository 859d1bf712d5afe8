/*
 * Sends a support question: the text is wrapped in Help and then AskQuestionRequest, posted
 * through SupportService, and the Completable runs through checkApiErrorCompletable and
 * applySchedulers.
 */
package com.alrerex.giftwishes.data.model.support

import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.AskQuestionRequest
import com.alrerex.giftwishes.data.network.request.Help
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import javax.inject.Inject

class SupportModel @Inject constructor(
    private val service: SupportService
) : BaseModel() {

    fun askQuestion(text: String) = service.askQuestion(AskQuestionRequest(Help(text)))
        .checkApiErrorCompletable()
        .applySchedulers()
}
