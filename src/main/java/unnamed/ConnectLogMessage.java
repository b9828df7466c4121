/*
 * Builds connect log lines on demand: mode 0 from a response string, mode 1 from an error held in
 * a Ref and mode 2 from a URL. Other modes throw NullPointerException.
 */
package unnamed;

public final class ConnectLogMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int mode;
    public final Object value;

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i == 0) {
            return "rep->  " + ((String) this.value) + " ";
        } else if (i == 1) {
            // element is read when invoke runs, so the line shows the error current at that time.
            return "error->  " + ((kotlin.jvm.internal.Ref.ObjectRef) this.value).element;
        } else if (i != 2) {
            throw null;
        } else {
            return "url: " + ((String) this.value);
        }
    }

    public ConnectLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
