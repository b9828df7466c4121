/*
 * Handles a dialog passed to k on behalf of a DialogHelper.InputRequest target. Both variants
 * remove the dialog from the request's activity. Variant 0 then passes the dialog's input text to
 * the request's callback, while variant 1 only removes it.
 */
package unnamed;

import app.dialog.DialogHelper;
import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

public final class ResultConsumer extends m2.x.c.j implements m2.x.b.l {
    public final int variant;
    public final Object target;

    public ResultConsumer(int i, Object obj) {
        super(1);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.variant) {
            case 0:
                AbstractDialog dialog = (AbstractDialog) obj;
                if (dialog != null) {
                    DialogUtil.instance.removeDialog(((DialogHelper.InputRequest) this.target).activity, dialog);
                    ((DialogHelper.InputRequest) this.target).callback.k(dialog.getInputText());
                    return m2.o.a;
                }
                // A null dialog goes to m2.x.c.i.g with it and then throws; nothing is removed and
                // the callback is not called.
                m2.x.c.i.g("it");
                throw null;
            case 1:
                AbstractDialog dialog2 = (AbstractDialog) obj;
                if (dialog2 != null) {
                    DialogUtil.instance.removeDialog(((DialogHelper.InputRequest) this.target).activity, dialog2);
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
