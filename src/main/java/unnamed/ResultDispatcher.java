/*
 * Forwards a dialog event to a two-argument callback together with a fixed index. Each of the six
 * modes, 0 to 5, does the same thing: reject a null dialog, call the callback with the dialog and
 * the boxed index, and return Unit. Any other mode throws NullPointerException.
 */
package unnamed;

import app.ui.dialog2.AbstractDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultDispatcher extends Lambda<Unit> implements Function1<AbstractDialog, Unit> {
    public final int mode;
    /**
     * It is passed unchanged as the callback's second argument, so index 3 reaches the callback as
     * Integer 3.
     */
    public final int index;
    /**
     * This must be a Function2 taking the dialog and an Integer. The unchecked cast fails only
     * when invoke runs, with ClassCastException.
     */
    public final Object callback;

    @Override
    @SuppressWarnings("unchecked")
    public final Unit invoke(AbstractDialog obj) {
        // The mode picks a branch, but every branch behaves alike, so only index changes what the
        // callback receives.
        switch (this.mode) {
            case 0:
                AbstractDialog abstractDialog = obj;
                if (abstractDialog != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                // A null dialog stops here with a NullPointerException whose message is "it", and
                // the callback never runs.
                throw new NullPointerException("it");
            case 1:
                AbstractDialog abstractDialog2 = obj;
                if (abstractDialog2 != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog2, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 2:
                AbstractDialog abstractDialog3 = obj;
                if (abstractDialog3 != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog3, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 3:
                AbstractDialog abstractDialog4 = obj;
                if (abstractDialog4 != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog4, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 4:
                AbstractDialog abstractDialog5 = obj;
                if (abstractDialog5 != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog5, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 5:
                AbstractDialog abstractDialog6 = obj;
                if (abstractDialog6 != null) {
                    ((Function2<AbstractDialog, Integer, ?>) this.callback).invoke(abstractDialog6, Integer.valueOf(this.index));
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            default:
                throw null;
        }
    }

    public ResultDispatcher(int i, int i2, Object obj) {
        // Arity 1 matches the single-argument invoke of Function1.
        super(1);
        this.mode = i;
        this.index = i2;
        this.callback = obj;
    }
}
