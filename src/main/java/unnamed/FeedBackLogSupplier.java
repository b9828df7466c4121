/*
 * Produces log text for a FeedBackTask on demand: kind 0 gives a success line, and kind 1 gives
 * the chosen host's title.
 */
package unnamed;

import app.net.headers.FeedBackTask;

public final class FeedBackLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public FeedBackLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final String invoke() {
        switch(this.kind) {
            case 0:
                FeedBackTask task = (FeedBackTask)this.target;
                // For example, host h and title t, with h present in the pending callbacks, give "
                // success ->true:[h] end[t]". The flag reflects the map at the moment of the call.
                return " success ->" + task.getChooser().getPendingCallbacks().containsKey(task.getHost()) + ':'
                        + '[' + ((FeedBackTask)this.target).getHost() + "] end["
                        + ((FeedBackTask)this.target).getTitle() + ']';
            case 1:
                return "choose host is: " + ((FeedBackTask)this.target).getTitle();
            default:
                throw null;
        }
    }
}
