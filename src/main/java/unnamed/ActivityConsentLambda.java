package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

/**
 * Dialog callback that removes the given dialog from the activity before running the action, so
 * the action sees the dialog already gone. Modes 0 and 1 behave the same.
 */
public final class ActivityConsentLambda extends m2.x.c.j implements m2.x.b.l {
    public final Object $activity;
    public final Object $action;
    public final int mode;

    public ActivityConsentLambda(int mode, Object activity, Object action) {
        super(1);
        this.mode = mode;
        this.$activity = activity;
        this.$action = action;
    }

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                if (abstractDialog != null) {
                    DialogUtil.removeDialog((Activity) this.$activity, abstractDialog);
                    ((m2.x.b.a) this.$action).invoke();
                    return m2.o.a;
                }
                // A null dialog never reaches removeDialog or the action, and the call ends in an
                // exception.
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
