package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

/**
 * Dialog callback. target is the Activity owning the dialog and extra the follow-up. Variant 0
 * needs a one-argument function, and variants 1 to 3 need a no-argument one and behave the same.
 */
public final class ActivityResultHandler extends m2.x.c.j implements m2.x.b.l {
    public final int variant;
    public final Object target;
    public final Object extra;

    public ActivityResultHandler(int i, Object obj, Object obj2) {
        super(1);
        this.variant = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.variant) {
            case 0:
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                if (abstractDialog != null) {
                    // Removal always comes before the follow-up, and the follow-up runs only for a
                    // non-null dialog. Only TRUE is ever passed from here.
                    DialogUtil.instance.removeDialog((Activity) this.target, abstractDialog);
                    ((m2.x.b.l) this.extra).k(Boolean.TRUE);
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 1:
                AbstractDialog abstractDialog2 = (AbstractDialog) obj;
                if (abstractDialog2 != null) {
                    // A wrong extra type fails with ClassCastException only after the dialog is
                    // already removed.
                    DialogUtil.instance.removeDialog((Activity) this.target, abstractDialog2);
                    ((m2.x.b.a) this.extra).invoke();
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 2:
                AbstractDialog abstractDialog3 = (AbstractDialog) obj;
                if (abstractDialog3 != null) {
                    DialogUtil.instance.removeDialog((Activity) this.target, abstractDialog3);
                    ((m2.x.b.a) this.extra).invoke();
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 3:
                AbstractDialog abstractDialog4 = (AbstractDialog) obj;
                if (abstractDialog4 != null) {
                    DialogUtil.instance.removeDialog((Activity) this.target, abstractDialog4);
                    ((m2.x.b.a) this.extra).invoke();
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            default:
                throw null;
        }
    }
}
