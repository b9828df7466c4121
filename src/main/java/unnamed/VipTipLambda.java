/*
 * Switches the PayRemindDialog between its VIP tip view and its no-time-left view. Mode 1 shows
 * the tip container, puts the dialog's message into left_time and hides no_time_left. Mode 0 does
 * the reverse and leaves left_time's text untouched.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.account.R;
import app.account.login.PayRemindDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VipTipLambda extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final Object host;

    public VipTipLambda(int mode, Object host) {
        super(0);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Unit invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                View tipContainer = ((PayRemindDialog) this.host).requireViewById(R.id.vip_tip_container);
                tipContainer.setVisibility(0);
                View noTimeLeft = ((PayRemindDialog) this.host).requireViewById(R.id.no_time_left);
                noTimeLeft.setVisibility(8);
                // left_time is cast to TextView, so that id must name a TextView in the dialog's
                // layout.
                View leftTime = ((PayRemindDialog) this.host).requireViewById(R.id.left_time);
                ((TextView) leftTime).setText(((PayRemindDialog) this.host).getMessage());
                return Unit.INSTANCE;
            }
            // An unknown mode is named in the exception message, for example VipTipLambda mode 2.
            throw new IllegalStateException("VipTipLambda mode " + i);
        }
        View tipContainer = ((PayRemindDialog) this.host).requireViewById(R.id.vip_tip_container);
        tipContainer.setVisibility(8);
        View noTimeLeft = ((PayRemindDialog) this.host).requireViewById(R.id.no_time_left);
        noTimeLeft.setVisibility(0);
        return Unit.INSTANCE;
    }
}
