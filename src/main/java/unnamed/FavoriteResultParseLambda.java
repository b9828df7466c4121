/*
 * Turns a favorite-site server reply into an app.hosts.Error held in a Kotlin ObjectRef, and the
 * caller reads the outcome from that ref after invoke returns. Mode 0 leaves the ref untouched for
 * status 1 or for a body that cannot be parsed. Mode 1 overwrites the ref on each call.
 */
package unnamed;

import app.hosts.Error;
import app.hosts.ErrorCode;
import org.json.JSONObject;

/**
 * Mode 0 maps a JSON status into an Error stored in target. Mode 1 builds an Error from okhttp3.Response into
 * this$0, so the field roles swap between modes.
 */
public final class FavoriteResultParseLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final Object target;
    public final Object this$0;

    public FavoriteResultParseLambda(int mode, Object obj, Object obj2) {
        super(0);
        this.mode = mode;
        this.this$0 = obj;
        this.target = obj2;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef) this.this$0;
                // ExtensionsKt.getError receives the response with ErrorCode.COMMON as its second
                // argument, and the status from code() becomes the third Error argument, after an
                // empty string.
                holder.element = new Error(app.util.ExtensionsKt.getError((okhttp3.Response) this.target, ErrorCode.COMMON), "", ((okhttp3.Response) this.target).code());
                return kotlin.Unit.INSTANCE;
            }
            // Any other mode throws NullPointerException.
            throw null;
        }
        try {
            // A missing status key reads as 0, which matches no mapped code and so ends as
            // ErrorCode.COMMON. Status 1 writes nothing, so the ref keeps whatever it held before.
            int optInt = new JSONObject((String) this.this$0).optInt("status", 0);
            // Traces: -5 gives FAVORITE_PERMISSION_DENIED, -4 FAVORITE_NAME_NOT_AVAILABLE, -3
            // FAVORITE_MAX_SITES, -2 FAVORITE_NOT_SVIP and -1 FAVORITE_COMMON_ERROR, while 7 falls
            // through to COMMON.
            if (optInt != -5) {
                if (optInt != -4) {
                    if (optInt != -3) {
                        if (optInt != -2) {
                            if (optInt != -1) {
                                if (optInt != 1) {
                                    kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                                    result.element = new Error(ErrorCode.COMMON);
                                }
                            } else {
                                kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                                result.element = new Error(ErrorCode.FAVORITE_COMMON_ERROR);
                            }
                        } else {
                            kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                            result.element = new Error(ErrorCode.FAVORITE_NOT_SVIP);
                        }
                    } else {
                        kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                        result.element = new Error(ErrorCode.FAVORITE_MAX_SITES);
                    }
                } else {
                    kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                    result.element = new Error(ErrorCode.FAVORITE_NAME_NOT_AVAILABLE);
                }
            } else {
                kotlin.jvm.internal.Ref.ObjectRef result = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                result.element = new Error(ErrorCode.FAVORITE_PERMISSION_DENIED);
            }
        } catch (Exception ignored) {
            // A response that cannot be parsed leaves the result unchanged
        }
        return kotlin.Unit.INSTANCE;
    }
}
