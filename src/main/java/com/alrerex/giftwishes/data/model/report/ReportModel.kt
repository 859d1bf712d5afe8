/*
 * Sends comment and user reports, turning each reason enum into its option integer for the service
 * and passing the Completable through BaseModel's error check and applySchedulers.
 */
package com.alrerex.giftwishes.data.model.report

import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.enums.ReportAccountReasons
import com.alrerex.giftwishes.enums.ReportCommentReasons
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import javax.inject.Inject

class ReportModel @Inject constructor(private val service: ReportService): BaseModel(){

    fun reportComment(eventId: Int, commentId: Int, type: ReportCommentReasons) =
            service.reportComment(eventId, commentId, type.option)
                    .checkApiErrorCompletable()
                    .applySchedulers()

    /**
     * senderId fills the path id, and receiverId fills the report_receiver_id query.
     */
    fun reportUser(senderId: Int, receiverId: Int, type: ReportAccountReasons) =
            service.reportUser(senderId, receiverId, type.option)
                    .checkApiErrorCompletable()
                    .applySchedulers()
}
