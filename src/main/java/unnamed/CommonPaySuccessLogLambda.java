/*
 * Builds the log message for a common pay-success track event by appending the PurchaseTrackTask's
 * orderId; mode 1 adds the word repeat to the prefix.
 */
package unnamed;

import app.dao.PurchaseTrackTask;

public final class CommonPaySuccessLogLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object target;

    public CommonPaySuccessLogLambda(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                StringBuilder sb = new StringBuilder("trackCommonPaySuccess repeat:  ");
                sb.append(((PurchaseTrackTask) this.target).orderId);
                return sb.toString();
            }
            // Any mode other than 0 or 1 throws NullPointerException.
            throw null;
        }
        StringBuilder sb = new StringBuilder("trackCommonPaySuccess: ");
        sb.append(((PurchaseTrackTask) this.target).orderId);
        return sb.toString();
    }
}
