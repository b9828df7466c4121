/*
 * Sends a click to the invite-code input handler of the ProtoActivity held in target.
 */
package unnamed;

import android.view.View;

import com.syvonix.connect.view.ProtoActivity;

public final class ProtoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProtoClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                // Kinds 0 and 1 make the same call, so either can be attached to a view. The
                // clicked View is not read.
                ProtoActivity.onInputInviteCodeClick((ProtoActivity)this.target);
                break;
            case 1:
                ProtoActivity.onInputInviteCodeClick((ProtoActivity)this.target);
                break;
            default:
                throw null;
        }

    }
}
