package unnamed;

import android.view.View;
import android.widget.TextView;

import app.shared.account.R;
import app.account.login.PayRemindDialog;

/**
 * Switches the pay-remind dialog between the VIP tip and the no-time-left view. Each mode shows
 * one view (0 is VISIBLE) and hides the other (8 is GONE).
 */
public final class VipTipLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object host;

    public VipTipLambda(int mode, Object host) {
        super(0);
        this.mode = mode;
        this.host = host;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            // Only mode 1 fills left_time with the dialog's message. Mode 0 leaves that text as it
            // was.
            if (i == 1) {
                View tipContainer = ((PayRemindDialog) this.host).findViewById(R.id.vip_tip_container);
                m2.x.c.i.b(tipContainer, "findViewById<View>(R.id.vip_tip_container)");
                tipContainer.setVisibility(0);
                View noTimeLeft = ((PayRemindDialog) this.host).findViewById(R.id.no_time_left);
                m2.x.c.i.b(noTimeLeft, "findViewById<View>(R.id.no_time_left)");
                noTimeLeft.setVisibility(8);
                View leftTime = ((PayRemindDialog) this.host).findViewById(R.id.left_time);
                m2.x.c.i.b(leftTime, "findViewById<TextView>(R.id.left_time)");
                ((TextView) leftTime).setText(((PayRemindDialog) this.host).message);
                return m2.o.a;
            }
            throw null;
        }
        View tipContainer = ((PayRemindDialog) this.host).findViewById(R.id.vip_tip_container);
        m2.x.c.i.b(tipContainer, "findViewById<View>(R.id.vip_tip_container)");
        tipContainer.setVisibility(8);
        View noTimeLeft = ((PayRemindDialog) this.host).findViewById(R.id.no_time_left);
        m2.x.c.i.b(noTimeLeft, "findViewById<View>(R.id.no_time_left)");
        noTimeLeft.setVisibility(0);
        return m2.o.a;
    }
}
