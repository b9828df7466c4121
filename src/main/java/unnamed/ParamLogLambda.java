/*
 * Formats request log lines by mode: 0 the JSON parameters, 1 the response text, 2 the Error in
 * field a of an m2.x.c.u, and 3 the url. Other modes throw NullPointerException.
 */
package unnamed;

import app.hosts.Error;
import org.json.JSONObject;

public final class ParamLogLambda extends m2.x.c.j implements m2.x.b.a {
    public final Object $content;
    public final int mode;

    public ParamLogLambda(int mode, Object content) {
        super(0);
        this.mode = mode;
        this.$content = content;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            StringBuilder sb = new StringBuilder("param: ");
            // A null JSONObject throws NullPointerException here, while a null string in mode 1 or
            // 3 is appended as the text null.
            sb.append(((JSONObject) this.$content).toString());
            return sb.toString();
        } else if (i == 1) {
            StringBuilder sb = new StringBuilder("rep: ");
            sb.append((String) this.$content);
            return sb.toString();
        } else if (i == 2) {
            StringBuilder sb = new StringBuilder("error: ");
            sb.append((Error) ((m2.x.c.u) this.$content).a);
            return sb.toString();
        } else if (i == 3) {
            StringBuilder sb = new StringBuilder("url: ");
            sb.append((String) this.$content);
            return sb.toString();
        } else {
            throw null;
        }
    }
}
