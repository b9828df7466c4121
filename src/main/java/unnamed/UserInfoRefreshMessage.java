/*
 * Formats a refresh-user-info flag into one of two log lines chosen by the mode. Other modes throw
 * NullPointerException.
 */
package unnamed;

public final class UserInfoRefreshMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final boolean refreshFlag;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            // For example, true gives "refresh userinfo before connecting:  true".
            return "refresh userinfo before connecting:  " + this.refreshFlag;
        } else if (i == 1) {
            return "s_u_f: " + this.refreshFlag;
        } else {
            throw null;
        }
    }

    public UserInfoRefreshMessage(int i, boolean z) {
        super(0);
        this.mode = i;
        this.refreshFlag = z;
    }
}
