package unnamed;

import app.net.headers.HostCountTask;

/**
 * Log text for a failing profile, showing its title and host. Mode 0 labels it "all failed" and
 * mode 1 "only failed". Other modes throw NullPointerException.
 */
public final class ProfileFailureMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object profile;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return " error: all failed[" + ((HostCountTask) this.profile).title + " - " + ((HostCountTask) this.profile).host + " ]";
        } else if (i == 1) {
            return " error: only failed[" + ((HostCountTask) this.profile).title + " - " + ((HostCountTask) this.profile).host + " ]";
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
