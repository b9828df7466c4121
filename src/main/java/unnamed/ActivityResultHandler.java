/*
 * Removes a dialog from its Activity and then runs a follow-up action, as a one-argument function
 * called with that dialog. The target is the Activity and extra is the follow-up: variant 0 calls
 * a Boolean function with true, while variants 1 to 3 call a no-argument function and behave the
 * same way. In every variant the removal happens before the follow-up runs.
 */
package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivityResultHandler extends Lambda<Unit> implements Function1<AbstractDialog, Unit> {
    public final int variant;
    public final Object target;
    /**
     * Must match the variant, a Function1 taking Boolean for 0 or a Function0 for 1 to 3, or the
     * cast in invoke throws ClassCastException.
     */
    public final Object extra;

    public ActivityResultHandler(int i, Object obj, Object obj2) {
        super(1);
        this.variant = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Unit invoke(AbstractDialog obj) {
        switch (this.variant) {
            case 0:
                AbstractDialog abstractDialog = obj;
                if (abstractDialog != null) {
                    DialogUtil.INSTANCE.removeDialog((Activity) this.target, abstractDialog);
                    ((Function1<Boolean, ?>) this.extra).invoke(Boolean.TRUE);
                    return Unit.INSTANCE;
                }
                // A null dialog throws NullPointerException with message it, so neither the
                // removal nor the follow-up runs.
                throw new NullPointerException("it");
            case 1:
                AbstractDialog abstractDialog2 = obj;
                if (abstractDialog2 != null) {
                    DialogUtil.INSTANCE.removeDialog((Activity) this.target, abstractDialog2);
                    ((Function0<?>) this.extra).invoke();
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 2:
                AbstractDialog abstractDialog3 = obj;
                if (abstractDialog3 != null) {
                    DialogUtil.INSTANCE.removeDialog((Activity) this.target, abstractDialog3);
                    ((Function0<?>) this.extra).invoke();
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            case 3:
                AbstractDialog abstractDialog4 = obj;
                if (abstractDialog4 != null) {
                    DialogUtil.INSTANCE.removeDialog((Activity) this.target, abstractDialog4);
                    ((Function0<?>) this.extra).invoke();
                    return Unit.INSTANCE;
                }
                throw new NullPointerException("it");
            default:
                // Variants outside 0 to 3 throw NullPointerException.
                throw null;
        }
    }
}
