// Stand-in for the goSell card-payment SDK (company.tap.gosellapi, Tap Payments), a billing
// service that can't be had here. This is a plain stand-in: it never takes card details and never
// charges anything. Every payment session it starts answers UNPAID (paymentFailed with a charge
// that has no id), so no successful payment can come out of it.
package company.tap.gosellapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;

import company.tap.gosellapi.internal.api.callbacks.GoSellError;
import company.tap.gosellapi.internal.api.models.Charge;

public final class GoSellSDK {

    private static Context appContext;

    private GoSellSDK() { }

    /** Remembers the application; there are no keys to set in this stand-in. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /** Callbacks of one payment session. */
    public interface SessionDelegate {
        void paymentSucceed(Charge charge);
        void paymentFailed(Charge charge);
        void authorizationFailed();
        void sdkError(GoSellError error);
        void invalidCardDetails();
        void backendUnknownError();
    }

    /** One card payment of a set amount. */
    public static final class Session {
        private BigDecimal amount = BigDecimal.ZERO;
        private SessionDelegate delegate;

        public void setAmount(BigDecimal amount) { this.amount = amount; }

        public BigDecimal getAmount() { return amount; }

        public void setDelegate(SessionDelegate delegate) { this.delegate = delegate; }

        /** Answers on the main thread: an error when not initialised, otherwise unpaid. */
        public void start(Activity activity) {
            final SessionDelegate target = delegate;
            if (target == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isInitialized()) {
                    target.sdkError(new GoSellError(-1, "SDK not initialized"));
                } else if (amount == null || amount.signum() <= 0) {
                    target.invalidCardDetails();
                } else {
                    target.paymentFailed(new Charge(null, "UNPAID", amount));
                }
            });
        }
    }
}
