/*
 * Closure that either turns a bind response into a BindResult or builds an Error, storing the
 * outcome in field a of an m2.x.c.u holder. Mode 0 reads payload as a JSON string and writes into
 * target; mode 1 swaps the roles and writes into payload an Error built from target. Any exception
 * raised in either mode, including a JSON parse failure, is rethrown unchanged through rethrow$.
 */
package unnamed;

import app.hosts.Error;
import app.vpn.service.BindResult;
import org.json.JSONObject;

public final class BindStatusLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object payload;
    public final Object target;

    public BindStatusLambda(int mode, Object payload, Object target) {
        super(0);
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        try {
            int i = this.mode;
            if (i != 0) {
                if (i == 1) {
                    ((m2.x.c.u) this.payload).a = new Error(c.k.b.a.c.p.i.V2((n2.c0) this.target, null, 1), "", ((n2.c0) this.target).i, 0, 8);
                    return m2.o.a;
                }
                throw null;
            }
            // Maps the server's bind_status code to a bind result; unknown codes stay OTHERS
            BindResult bindResult = BindResult.OTHERS;
            // A missing bind_status key yields OTHERS.code and then falls through the chain like
            // any other code. For example, {"bind_status":-3} gives BIND_FULL and
            // {"bind_status":1} gives SUCCESS.
            int optInt = new JSONObject((String) this.payload).optInt("bind_status", bindResult.code);
            m2.x.c.u holder = (m2.x.c.u) this.target;
            if (optInt != -5) {
                if (optInt != -4) {
                    if (optInt != -3) {
                        if (optInt != -2) {
                            if (optInt != -1) {
                                if (optInt == 1) {
                                    bindResult = BindResult.SUCCESS;
                                }
                            } else {
                                bindResult = BindResult.FAIL;
                            }
                        } else {
                            bindResult = BindResult.BIND_OTHER;
                        }
                    } else {
                        bindResult = BindResult.BIND_FULL;
                    }
                } else {
                    bindResult = BindResult.AUTH_ERROR;
                }
            } else {
                bindResult = BindResult.BIND_GOOGLE_SUB;
            }
            holder.a = bindResult;
            return m2.o.a;
        } catch (Throwable thrown) {
            // Because rethrow$ uses a type parameter as its thrown type, a checked exception such
            // as JSONException can leave invoke without being wrapped or declared.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
