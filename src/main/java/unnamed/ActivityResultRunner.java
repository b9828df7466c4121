/*
 * Removes the given dialog from the stored activity and then runs the stored action. Modes 0 and 1
 * take identical paths, and any other mode throws NullPointerException. A null dialog skips both
 * steps, and the call never returns normally.
 */
package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

public final class ActivityResultRunner extends m2.x.c.j implements m2.x.b.l {
    public final int mode;
    public final Object activity;
    /**
     * It is cast to m2.x.b.a at call time, and it runs only after the dialog has been removed.
     */
    public final Object action;

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        int i = this.mode;
        if (i == 0) {
            AbstractDialog abstractDialog = (AbstractDialog) obj;
            if (abstractDialog != null) {
                // Removal comes first, so the action always runs with the dialog already taken off
                // the activity.
                DialogUtil.instance.removeDialog((Activity) this.activity, abstractDialog);
                ((m2.x.b.a) this.action).invoke();
                return m2.o.a;
            }
            m2.x.c.i.g("it");
            throw null;
        } else if (i == 1) {
            AbstractDialog abstractDialog2 = (AbstractDialog) obj;
            if (abstractDialog2 != null) {
                DialogUtil.instance.removeDialog((Activity) this.activity, abstractDialog2);
                ((m2.x.b.a) this.action).invoke();
                return m2.o.a;
            }
            m2.x.c.i.g("it");
            throw null;
        } else {
            throw null;
        }
    }

    public ActivityResultRunner(int i, Object obj, Object obj2) {
        super(1);
        this.mode = i;
        this.activity = obj;
        this.action = obj2;
    }
}
