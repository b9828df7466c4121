/*
 * Builds purchase log lines from a PurchaseTrackJob's value: mode 0 under the purchase-tracking
 * label and mode 1 under the repeat label. Other modes throw NullPointerException.
 */
package unnamed;

import app.dao.PurchaseTrackJob;

public final class PurchaseLogMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            // The value is read at the time invoke runs.
            return "track ecommerce_purchase: " + ((PurchaseTrackJob) this.value).value;
        } else if (i == 1) {
            return "google pay repeat:  " + ((PurchaseTrackJob) this.value).value;
        } else {
            throw null;
        }
    }

    public PurchaseLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
