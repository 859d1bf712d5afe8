// Stand-in for the goSell card-payment SDK (company.tap.gosellapi, Tap Payments): an SDK-side
// error as the app shows it.
package company.tap.gosellapi.internal.api.callbacks;

public class GoSellError {
    private final int errorCode;
    private final String errorMessage;

    public GoSellError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
