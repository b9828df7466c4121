/*
 * Builds one debug log line on demand, labelled by variant: JSON parameters for 0, a response
 * String for 1, field a of an m2.x.c.q for 2, an Error inside an m2.x.c.u for 3, and a url String
 * for 4.
 */
package unnamed;

import app.hosts.Error;

import org.json.JSONObject;

public final class ParamLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public ParamLogSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // JSONObject.toString gives compact JSON without added whitespace.
                return "param: " + ((JSONObject) this.target).toString();
            case 1:
                return "rep: " + ((String) this.target);
            case 2:
                return "result: " + ((m2.x.c.q) this.target).a;
            case 3:
                return "error: " + ((Error) ((m2.x.c.u) this.target).a);
            case 4:
                return "url: " + ((String) this.target);
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
