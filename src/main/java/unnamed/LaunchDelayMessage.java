/*
 * Supplies fixed launch-delay log text: SHORT_DELAY gives the 2000 line and LONG_DELAY gives the
 * 5000 line.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LaunchDelayMessage extends Lambda<String> implements Function0<String> {
    public static final LaunchDelayMessage SHORT_DELAY = new LaunchDelayMessage(0);
    public static final LaunchDelayMessage LONG_DELAY = new LaunchDelayMessage(1);
    /**
     * Only 0 and 1 have text, and any other value makes invoke throw NullPointerException.
     */
    public final int mode;

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i == 0) {
            return "later launch delay 2000";
        }
        if (i == 1) {
            return "later launch delay 5000";
        }
        throw null;
    }

    public LaunchDelayMessage(int i) {
        super(0);
        this.mode = i;
    }
}
