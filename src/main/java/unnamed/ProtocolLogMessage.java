/*
 * Builds device-binding log lines. The stored value is a DeviceBinder for modes 0 to 3, a string
 * for modes 4 and 6, and an m2.x.c.u for mode 5. Other modes throw NullPointerException.
 */
package unnamed;

import app.vpn.task.DeviceBinder;

public final class ProtocolLogMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    /**
     * The value is cast when invoke runs, so a value of the wrong type for the mode fails there
     * with ClassCastException.
     */
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Modes 0 and 2 print the same bindAction field under different labels.
                return "action: " + ((DeviceBinder) this.value).bindAction.a;
            case 1:
                return "pc_token:  " + ((DeviceBinder) this.value).deviceId;
            case 2:
                return "bind_action: " + ((DeviceBinder) this.value).bindAction.a;
            case 3:
                return "header os: " + ((DeviceBinder) this.value).os;
            case 4:
                return "rep: " + ((String) this.value);
            case 5:
                return "error: " + ((m2.x.c.u) this.value).a;
            case 6:
                return "url: " + ((String) this.value);
            default:
                throw null;
        }
    }

    public ProtocolLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
