/*
 * Wraps a single goSell SDK session held in a Kotlin object, so its state is shared by every
 * screen. init initialises the SDK, stores the listener and swaps in a new session. That session's
 * delegate forwards each of the six SDK callbacks to whatever listener is stored at the time.
 * setAmount and startSession act on whichever session is current.
 */
package com.alrerex.giftwishes.tap

import android.app.Activity
import android.content.Context

import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Charge

import java.math.BigDecimal

/**
 * One card-payment session at a time: init with the screen's listener, set the amount in USD,
 * then start the session. The answer goes to the listener of the last init.
 */
object TapPaymentController {

    private var listener: TapSessionListener? = null
    private var session = GoSellSDK.Session()

    fun init(context: Context, listener: TapSessionListener) {
        GoSellSDK.init(context)
        this.listener = listener
        // Each init creates a fresh session, so an amount set before init is lost; set the amount
        // after init and before startSession.
        session = GoSellSDK.Session()
        session.setDelegate(object : GoSellSDK.SessionDelegate {
            override fun paymentSucceed(charge: Charge) { this@TapPaymentController.listener?.paymentSucceed(charge) }
            override fun paymentFailed(charge: Charge?) { this@TapPaymentController.listener?.paymentFailed(charge) }
            override fun authorizationFailed() { this@TapPaymentController.listener?.authorizationFailed() }
            override fun sdkError(error: GoSellError?) { this@TapPaymentController.listener?.sdkError(error) }
            override fun invalidCardDetails() { this@TapPaymentController.listener?.invalidCardDetails() }
            override fun backendUnknownError() { this@TapPaymentController.listener?.backendUnknownError() }
        })
    }

    /**
     * The whole number becomes a BigDecimal with scale 0, e.g. 25 gives 25.
     */
    fun setAmount(amount: Int) {
        session.setAmount(BigDecimal(amount))
    }

    fun startSession(activity: Activity) {
        session.start(activity)
    }
}
