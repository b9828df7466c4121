/*
 * Wraps a request log line, so the string is built only when invoke runs.
 */
package unnamed;

/**
 * Mode 0 logs a URL, 1 a response and 2 an error. Any other mode throws
 * NullPointerException.
 */
public final class RequestLogMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int mode;
    /**
     * Modes 0 and 1 cast it to String. Mode 2 concatenates any object, so null prints as "error:
     * null".
     */
    public final Object value;

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i == 0) {
            return "url: " + ((String) this.value);
        } else if (i == 1) {
            return "rep:  " + ((String) this.value);
        } else if (i != 2) {
            throw null;
        } else {
            return "error: " + this.value;
        }
    }

    public RequestLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
