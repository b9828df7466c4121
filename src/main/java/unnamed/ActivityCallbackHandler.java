/*
 * Closes the dialog passed to k and, in mode 0 only, then runs the holder's onConfirm. Mode 1 just
 * closes it. In both modes the dialog is removed from the holder's activity through DialogUtil
 * before anything else. A null dialog never returns normally, because the branch always ends in
 * throw null. Any other mode throws NullPointerException.
 */
package unnamed;

import app.dialog.FavoriteDeleteDialogAction;
import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

public final class ActivityCallbackHandler extends m2.x.c.j implements m2.x.b.l {
    /**
     * Mode 0 confirms and mode 1 only dismisses; it is fixed at construction.
     */
    public final int mode;
    public final Object holder;

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        if (this.mode == 0) {
            AbstractDialog abstractDialog = (AbstractDialog) obj;
            if (abstractDialog != null) {
                DialogUtil.instance.removeDialog(((FavoriteDeleteDialogAction) this.holder).activity, abstractDialog);
                ((FavoriteDeleteDialogAction) this.holder).onConfirm.invoke();
                return m2.o.a;
            }
            m2.x.c.i.g("it");
            throw null;
        }
        if (this.mode != 1) {
            throw null;
        }
        AbstractDialog abstractDialog2 = (AbstractDialog) obj;
        if (abstractDialog2 != null) {
            DialogUtil.instance.removeDialog(((FavoriteDeleteDialogAction) this.holder).activity, abstractDialog2);
            return m2.o.a;
        }
        m2.x.c.i.g("it");
        throw null;
    }

    public ActivityCallbackHandler(int i, Object obj) {
        super(1);
        this.mode = i;
        this.holder = obj;
    }
}
