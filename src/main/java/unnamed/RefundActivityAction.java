/*
 * Runs one of two actions on a RefundActivity target: variant 0 finishes the activity, and variant
 * 1 builds a RefundTimeEndDialog for it and hands that to AppExecutor to run on the main thread.
 */
package unnamed;

import app.dialog.DialogHelper;
import app.dialog.RefundTimeEndDialog;
import app.util.AppExecutor;

import com.syvonix.connect.view.RefundActivity;

public final class RefundActivityAction extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public RefundActivityAction(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((RefundActivity) this.target).finish();
                return m2.o.a;
            case 1:
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                RefundActivity activity = (RefundActivity) this.target;
                // A null activity goes to m2.x.c.i.g with activity and then throws, so nothing is
                // scheduled.
                if (activity == null) {
                    m2.x.c.i.g("activity");
                    throw null;
                }
                // The new RefundTimeEndDialog goes to runOnMainThread instead of running on the
                // calling thread.
                AppExecutor.instance.runOnMainThread(new RefundTimeEndDialog(activity));
                return m2.o.a;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
