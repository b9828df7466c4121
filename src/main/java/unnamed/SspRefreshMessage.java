/*
 * Builds profile refresh log lines. Mode 0 prefixes a response string, and mode 1 reports the
 * refresh value of the profile held in a ParseProfileStatusAction. Other modes throw
 * NullPointerException.
 */
package unnamed;

import app.vpn.task.ParseProfileStatusAction;

import com.pv.common.model.SSProfile;

public final class SspRefreshMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int mode;
    public final Object value;

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i == 0) {
            return "response -> " + ((String) this.value);
        } else if (i == 1) {
            StringBuilder builder = new StringBuilder().append("ssp-rf: ");
            SSProfile sSProfile = (SSProfile) ((ParseProfileStatusAction) this.value).profileRef.element;
            // Boxing keeps null possible: a missing profile prints "ssp-rf: null", and a refresh
            // of 30 prints "ssp-rf: 30".
            return builder.append(sSProfile != null ? Integer.valueOf(sSProfile.getRefresh()) : null).toString();
        } else {
            throw null;
        }
    }

    public SspRefreshMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
