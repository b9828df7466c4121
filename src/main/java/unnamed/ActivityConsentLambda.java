/*
 * Kotlin Function1 callback that removes the given dialog from the captured activity through
 * DialogUtil.INSTANCE and then runs the captured Function0 action; modes 0 and 1 behave the same.
 */
package unnamed;

import android.app.Activity;

import app.ui.dialog2.AbstractDialog;
import app.util.DialogUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivityConsentLambda extends Lambda<Unit> implements Function1<AbstractDialog, Unit> {
    public final Object $activity;
    public final Object $action;
    public final int mode;

    public ActivityConsentLambda(int mode, Object activity, Object action) {
        super(1);
        this.mode = mode;
        this.$activity = activity;
        this.$action = action;
    }

    @Override
    public final Unit invoke(AbstractDialog obj) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                AbstractDialog abstractDialog = obj;
                if (abstractDialog != null) {
                    // The action runs only after removeDialog has returned, so the dialog is
                    // already removed from the activity when the action starts.
                    DialogUtil.INSTANCE.removeDialog((Activity) this.$activity, abstractDialog);
                    ((Function0<?>) this.$action).invoke();
                    return Unit.INSTANCE;
                }
                // A null dialog throws NullPointerException with the message it before anything is
                // removed or run; an unknown mode throws one with no message.
                throw new NullPointerException("it");
            }
            throw null;
        } else if (obj != null) {
            DialogUtil.INSTANCE.removeDialog((Activity) this.$activity, obj);
            ((Function0<?>) this.$action).invoke();
            return Unit.INSTANCE;
        } else {
            throw new NullPointerException("it");
        }
    }
}
