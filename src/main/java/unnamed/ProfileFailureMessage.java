/*
 * Formats a failure log line naming a HostCountTask's title and host. Mode 0 uses the "all failed"
 * label and mode 1 the "only failed" label. Other modes throw NullPointerException.
 */
package unnamed;

import app.net.headers.HostCountTask;

public final class ProfileFailureMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int mode;
    public final Object profile;

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i == 0) {
            // For example, title A and host h give " error: all failed[A - h ]", with the leading
            // space kept.
            return " error: all failed[" + ((HostCountTask) this.profile).getTitle() + " - " + ((HostCountTask) this.profile).getHost() + " ]";
        } else if (i == 1) {
            return " error: only failed[" + ((HostCountTask) this.profile).getTitle() + " - " + ((HostCountTask) this.profile).getHost() + " ]";
        } else {
            throw null;
        }
    }

    public ProfileFailureMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.profile = obj;
    }
}
