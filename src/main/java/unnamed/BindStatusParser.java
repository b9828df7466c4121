/*
 * Runs one of two deferred steps picked by kind. Each step writes its outcome into field a of an
 * object the caller passed in, instead of returning it. Kind 0 parses a JSON string and maps its
 * integer bind_status to a BindResult. Kind 1 builds an Error from a response, using the error
 * code derived from it and the response's field i. Both return m2.o.a, so the caller reads the
 * result from the object it supplied.
 */
package unnamed;

import app.hosts.Error;
import app.hosts.ErrorCode;
import app.vpn.service.BindResult;
import app.common.kit.android.ext.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindStatusParser extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    /**
     * The meaning of input and output depends on kind: for 0 they are a JSON string and a result
     * holder, and for 1 they are an error holder and the response.
     */
    public final Object input;
    public final Object output;

    public BindStatusParser(int kind, Object input, Object output) {
        super(0);
        this.kind = kind;
        this.input = input;
        this.output = output;
    }

    public final Object invoke() {
        BindResult result;
        Error error;
        switch(this.kind) {
            case 0:
                JSONObject json;
                try {
                    json = new JSONObject((String)this.input);
                } catch (JSONException e) {
                    // A malformed string leaves as the checked JSONException itself, not wrapped,
                    // so callers see the original parse failure.
                    throw sneakyThrow(e);
                }

                // A missing bind_status uses OTHERS.value as the code. For example,
                // {"bind_status":-3} gives BIND_FULL, and an unlisted code such as 0 or 2 falls to
                // OTHERS.
                switch(json.optInt("bind_status", BindResult.OTHERS.value)) {
                    case -5:
                        result = BindResult.BIND_GOOGLE_SUB;
                        break;
                    case -4:
                        result = BindResult.AUTH_ERROR;
                        break;
                    case -3:
                        result = BindResult.BIND_FULL;
                        break;
                    case -2:
                        result = BindResult.BIND_OTHER;
                        break;
                    case -1:
                        result = BindResult.FAIL;
                        break;
                    case 1:
                        result = BindResult.SUCCESS;
                        break;
                    default:
                        result = BindResult.OTHERS;
                }

                ((m2.x.c.u)this.output).a = result;
                return m2.o.a;
            case 1:
                m2.x.c.u errorRef = (m2.x.c.u)this.input;
                Object errorCompanion = Error.Companion;
                n2.c0 response = (n2.c0)this.output;
                m2.x.c.i.b(response, "rep");
                ErrorCode errorCode = ViewUtils.toErrorCode(response, null, 1);
                int code = ((n2.c0)this.output).i;
                // The message is left empty, and the numeric code is taken from field i of the
                // same response that produced errorCode.
                error = new Error(errorCode, "", code, 0, 8);
                errorRef.a = error;
                return m2.o.a;
            default:
                throw null;
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This works because generic casts are erased: the cast to T is not checked at run time,
        // so any Throwable passes through unchanged, and callers need no throws clause.
        throw (T) thrown;
    }
}
