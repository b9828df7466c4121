/*
 * Handles a click on a WithdrawActivity by opening the next screen, with the activity as target:
 * variant 0 starts WithdrawPwdActivity through an explicit Intent, and the others use the start
 * helper on WithdrawDetailActivity's companion.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvonix.connect.view.WithdrawActivity;
import com.syvonix.connect.view.WithdrawDetailActivity;
import com.syvonix.connect.view.WithdrawPwdActivity;

public final class WithdrawClickListener implements View.OnClickListener {
    public final int variant;
    public final Object target;

    /**
     * The target is not checked here; it is cast only in onClick, so a wrong type fails with
     * ClassCastException on the click.
     */
    public WithdrawClickListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Variants 1 and 2 do the same thing. Any other variant throws on click.
        switch (this.variant) {
            case 0:
                Activity activity = (WithdrawActivity) this.target;
                Intent intent = new Intent();
                // setClass makes the Intent explicit, so the system resolves no other component.
                intent.setClass(activity, WithdrawPwdActivity.class);
                activity.startActivity(intent);
                return;
            case 1:
                WithdrawDetailActivity.Companion.start((WithdrawActivity) this.target);
                return;
            case 2:
                WithdrawDetailActivity.Companion.start((WithdrawActivity) this.target);
                return;
            default:
                throw new IllegalStateException("WithdrawClickListener variant " + this.variant);
        }
    }
}
