/*
 * Callback that takes a dialog, removes it from the captured activity through DialogUtil and then
 * runs the captured action. Modes 0 and 1 run the same steps, and any other mode throws
 * NullPointerException.
 */
package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

public final class ActivityConsentActionLambda extends m2.x.c.j implements m2.x.b.l {
    public final Object $activity;
    public final Object $action;
    public final int mode;

    public ActivityConsentActionLambda(int mode, Object activity, Object action) {
        super(1);
        this.mode = mode;
        this.$activity = activity;
        this.$action = action;
    }

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        int i = this.mode;
        // Mode 1 repeats mode 0; only the order of the null check and the cast differs.
        if (i != 0) {
            if (i == 1) {
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                if (abstractDialog != null) {
                    DialogUtil.removeDialog((Activity) this.$activity, abstractDialog);
                    ((m2.x.b.a) this.$action).invoke();
                    return m2.o.a;
                }
                // A null dialog goes to m2.x.c.i.g and then to throw null, so neither the removal
                // nor the action runs.
                m2.x.c.i.g("it");
                throw null;
            }
            throw null;
        } else if (obj != null) {
            DialogUtil.removeDialog((Activity) this.$activity, (AbstractDialog) obj);
            ((m2.x.b.a) this.$action).invoke();
            return m2.o.a;
        } else {
            m2.x.c.i.g("it");
            throw null;
        }
    }
}
