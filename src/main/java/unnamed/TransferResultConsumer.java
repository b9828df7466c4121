package unnamed;

import app.dialog.InviteCodeDialog;
import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;

/**
 * Dialog callback bound to an InviteCodeDialog. Variant 0 removes the dialog and hands its input
 * text to onResult, while variant 1 only removes it.
 */
public final class TransferResultConsumer extends m2.x.c.j implements m2.x.b.l {
    public final int variant;
    public final Object target;

    public TransferResultConsumer(int i, Object obj) {
        super(1);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.variant) {
            case 0:
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                if (abstractDialog != null) {
                    // removeDialog is called before onResult runs. A null dialog throws instead,
                    // so neither step happens.
                    DialogUtil.instance.removeDialog(((InviteCodeDialog) this.target).activity, abstractDialog);
                    ((InviteCodeDialog) this.target).onResult.k(abstractDialog.getInputText());
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 1:
                AbstractDialog abstractDialog2 = (AbstractDialog) obj;
                if (abstractDialog2 != null) {
                    DialogUtil.instance.removeDialog(((InviteCodeDialog) this.target).activity, abstractDialog2);
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            default:
                throw null;
        }
    }
}
