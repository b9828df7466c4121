/*
 * Handles the dialog given to invoke on behalf of an InviteCodeDialog target. Both variants remove
 * the dialog from that target's activity. Variant 0 then passes the dialog's input text to the
 * target's onResult function. Any variant other than 0 or 1 throws NullPointerException.
 */
package unnamed;

import app.dialog.InviteCodeDialog;
import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TransferResultConsumer extends Lambda<Unit> implements Function1<AbstractDialog, Unit> {
    public final int variant;
    public final Object target;

    public TransferResultConsumer(int i, Object obj) {
        super(1);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(AbstractDialog obj) {
        switch (this.variant) {
            case 0:
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                if (abstractDialog != null) {
                    DialogUtil.instance.removeDialog(((InviteCodeDialog) this.target).activity, abstractDialog);
                    ((InviteCodeDialog) this.target).onResult.invoke(abstractDialog.getInputText());
                    return Unit.INSTANCE;
                }
                // For a null dialog, checkNotNullParameter throws with the name it, so nothing is
                // removed and onResult is not called.
                Intrinsics.checkNotNullParameter(obj, "it");
                throw null;
            case 1:
                AbstractDialog abstractDialog2 = (AbstractDialog) obj;
                if (abstractDialog2 != null) {
                    DialogUtil.instance.removeDialog(((InviteCodeDialog) this.target).activity, abstractDialog2);
                    // Variant 1 removes the dialog without reading its input.
                    return Unit.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(obj, "it");
                throw null;
            default:
                throw null;
        }
    }
}
