/*
 * Turns a server reply into an Error stored in a Kotlin ObjectRef. Mode 0 reads the JSON status
 * and writes an Error only for failure codes. Mode 1 builds an Error from an HTTP response and its
 * code. The roles of the two fields swap between the modes.
 */
package unnamed;

import org.json.JSONObject;

import app.hosts.Error;
import app.hosts.ErrorCode;

public final class ParseStatusTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    /**
     * In mode 0 this is the JSON string, and in mode 1 it is the ObjectRef that receives the
     * Error.
     */
    public final Object result;
    /**
     * In mode 0 this is the ObjectRef to fill, and in mode 1 it is the okhttp Response.
     */
    public final Object holder;

    @Override
    public final kotlin.Unit invoke() {
        int i = this.mode;
        if (i == 0) {
            String json = (String) this.result;
            try {
                // A missing status reads as 0, so {} or status 0 falls to COMMON. Status -2 maps
                // to FAVORITE_NOT_SVIP, and only 1 leaves the ref untouched.
                int status = new JSONObject(json).optInt("status", 0);
                if (status == -2) {
                    ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = new Error(ErrorCode.FAVORITE_NOT_SVIP);
                } else if (status == -1) {
                    ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = new Error(ErrorCode.FAVORITE_COMMON_ERROR);
                } else if (status != 1) {
                    ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = new Error(ErrorCode.COMMON);
                }
            } catch (Exception e) {
                // An unreadable response leaves the result unchanged
            }
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            kotlin.jvm.internal.Ref.ObjectRef ref = (kotlin.jvm.internal.Ref.ObjectRef) this.result;
            okhttp3.Response response = (okhttp3.Response) this.holder;
            // A null response fails here with a NullPointerException naming rep, before the ref is
            // touched.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(response, "rep");
            ref.element = new Error(app.util.ExtensionsKt.getError(response, ErrorCode.COMMON), "", response.code());
            return kotlin.Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    public ParseStatusTask(int i, Object obj, Object obj2) {
        super(0);
        this.mode = i;
        this.result = obj;
        this.holder = obj2;
    }
}
