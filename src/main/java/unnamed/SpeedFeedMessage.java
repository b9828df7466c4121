/*
 * Supplies log text for profile speed feeding. FEED_DELAY reads the current feed delay from
 * AppState each time it is invoked, while FEED_BEGIN returns fixed text.
 */
package unnamed;

import app.util.AppState;

public final class SpeedFeedMessage extends m2.x.c.j implements m2.x.b.a {
    public static final SpeedFeedMessage FEED_DELAY = new SpeedFeedMessage(0);
    public static final SpeedFeedMessage FEED_BEGIN = new SpeedFeedMessage(1);
    /**
     * Other values make invoke throw NullPointerException.
     */
    public final int mode;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return "feedProfileSpeed delay: " + AppState.Companion.getFeedDelay();
        }
        if (i == 1) {
            return "feedProfileSpeed begin:";
        }
        throw null;
    }

    public SpeedFeedMessage(int i) {
        super(0);
        this.mode = i;
    }
}
