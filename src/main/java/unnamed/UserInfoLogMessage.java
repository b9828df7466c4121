/*
 * Builds user-info request log lines. Modes 0 and 1 take a string, modes 2 and 3 take an m2.x.c.u
 * holder, and other modes throw NullPointerException.
 */
package unnamed;

import com.pv.common.model.UserInfo;

public final class UserInfoLogMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    /**
     * Its expected type depends on the mode and is checked only by the cast when invoke runs.
     */
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return "url: " + ((String) this.value);
        } else if (i == 1) {
            return "response org:  " + ((String) this.value);
        } else if (i == 2) {
            StringBuilder builder = new StringBuilder().append("response:  ");
            // A null UserInfo prints "response:  null" instead of calling string().
            UserInfo userInfo = (UserInfo) ((m2.x.c.u) this.value).a;
            return builder.append(userInfo != null ? userInfo.string() : null).toString();
        } else if (i != 3) {
            throw null;
        } else {
            return "error: " + ((m2.x.c.u) this.value).a;
        }
    }

    public UserInfoLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
