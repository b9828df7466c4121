/*
 * Posts a new EnvEmptyHolderFour event on the default EventBus when invoked; the two shared
 * instances, variants 0 and 1, do exactly the same, and any other variant throws
 * NullPointerException.
 */
package unnamed;

import app.vpn.env.EnvEmptyHolderFour;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EventPosterTask extends Lambda<Unit> implements Function0<Unit> {
    public static final EventPosterTask MODE_ONE = new EventPosterTask(1);
    public static final EventPosterTask MODE_ZERO = new EventPosterTask(0);
    public final int variant;

    public EventPosterTask(int i) {
        super(0);
        this.variant = i;
    }

    @Override
    public final Unit invoke() {
        int i = this.variant;
        if (i == 0) {
            // A fresh event object is made on each call, so subscribers never receive the same
            // instance twice.
            EventBus.getDefault().post(new EnvEmptyHolderFour());
        } else if (i == 1) {
            EventBus.getDefault().post(new EnvEmptyHolderFour());
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
