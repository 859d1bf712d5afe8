// Stand-in for the goSell card-payment SDK (company.tap.gosellapi, Tap Payments): the charge a
// payment session reports back. Only the members the app reads are here.
package company.tap.gosellapi.internal.api.models;

import java.math.BigDecimal;

public class Charge {
    private final String id;
    private final String status;
    private final BigDecimal amount;

    public Charge(String id, String status, BigDecimal amount) {
        this.id = id;
        this.status = status;
        this.amount = amount;
    }

    /** The charge id; null when nothing was charged. */
    public String getId() { return id; }

    public String getStatus() { return status; }

    public BigDecimal getAmount() { return amount; }
}
