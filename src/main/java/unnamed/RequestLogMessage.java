package unnamed;

/**
 * Mode 0 logs a URL, 1 a response and 2 the error held in the reference. Any other mode throws
 * NullPointerException.
 */
public final class RequestLogMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return "url: " + ((String) this.value);
        } else if (i == 1) {
            return "rep:  " + ((String) this.value);
        } else if (i != 2) {
            throw null;
        } else {
            return "error: " + ((m2.x.c.u) this.value).a;
        }
    }

    public RequestLogMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
