/*
 * One-argument callback that removes the given dialog from the holder of a FavoriteSvipTipsAction.
 * Kind 0 also runs the action's onDismiss.
 */
package unnamed;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;
import app.dialog.FavoriteSvipTipsAction;

public final class RouteValueCallback extends m2.x.c.j implements m2.x.b.l {
    public final int kind;
    public final Object target;

    public RouteValueCallback(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    public final Object k(Object value) {
        AbstractDialog dialog;
        switch(this.kind) {
            case 0:
                dialog = (AbstractDialog)value;
                // A null value is rejected before any removal: m2.x.c.i.g is called with the name
                // "it", and then null is thrown.
                if(value == null) {
                    m2.x.c.i.g("it");
                    throw null;
                }

                // Removal comes before onDismiss, so the dismiss handler runs after the dialog has
                // left the holder.
                DialogUtil.removeDialog(((FavoriteSvipTipsAction)this.target).holder, dialog);
                ((FavoriteSvipTipsAction)this.target).onDismiss.invoke();
                return m2.o.a;
            case 1:
                dialog = (AbstractDialog)value;
                if(value == null) {
                    m2.x.c.i.g("it");
                    throw null;
                }

                // Kind 1 removes the dialog without calling onDismiss.
                DialogUtil.removeDialog(((FavoriteSvipTipsAction)this.target).holder, dialog);
                return m2.o.a;
            default:
                throw null;
        }
    }
}
