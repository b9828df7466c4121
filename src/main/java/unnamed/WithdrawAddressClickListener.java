/*
 * Opens the withdraw address screen from a WithdrawActivity. It passes true for kinds 0 and 1 and
 * false for kinds 2 and 3.
 */
package unnamed;

import android.view.View;

import com.syvonix.connect.view.WithdrawActivity;
import com.syvonix.connect.view.WithdrawAddressActivity;

public final class WithdrawAddressClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public WithdrawAddressClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                // Each pair of kinds makes the same call, so two views per flag value can share
                // this class. The clicked View is not read.
                WithdrawAddressActivity.Companion.startActivity((WithdrawActivity)this.target, true);
                break;
            case 1:
                WithdrawAddressActivity.Companion.startActivity((WithdrawActivity)this.target, true);
                break;
            case 2:
                WithdrawAddressActivity.Companion.startActivity((WithdrawActivity)this.target, false);
                break;
            case 3:
                WithdrawAddressActivity.Companion.startActivity((WithdrawActivity)this.target, false);
                break;
            default:
                // An unknown kind throws IllegalStateException naming that kind, for example
                // "WithdrawAddressClickListener kind 7".
                throw new IllegalStateException("WithdrawAddressClickListener kind " + this.kind);
        }

    }
}
