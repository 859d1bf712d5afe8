package com.alrerex.giftwishes.tap;

import company.tap.gosellapi.internal.api.callbacks.GoSellError;
import company.tap.gosellapi.internal.api.models.Charge;

/**
 * What a screen hears back from a card payment started through TapPaymentController. Java, so
 * screens may take the charge as nullable or not.
 */
public interface TapSessionListener {
    void paymentSucceed(Charge charge);
    void paymentFailed(Charge charge);
    void authorizationFailed();
    void sdkError(GoSellError goSellError);
    void invalidCardDetails();
    void backendUnknownError();
}
