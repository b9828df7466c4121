package unnamed;

import app.hosts.Error;
import app.hosts.ErrorCode;
import org.json.JSONObject;

/**
 * Mode 0 maps a JSON status into an Error stored in target. Mode 1 builds an Error from n2.c0 into
 * this$0, so the field roles swap between modes.
 */
public final class FavoriteResultParseLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object target;
    public final Object this$0;

    public FavoriteResultParseLambda(int mode, Object obj, Object obj2) {
        super(0);
        this.mode = mode;
        this.this$0 = obj;
        this.target = obj2;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                m2.x.c.u holder = (m2.x.c.u) this.this$0;
                holder.a = new Error(c.k.b.a.c.p.i.V2((n2.c0) this.target, null, 1), "", ((n2.c0) this.target).i, 0, 8);
                return m2.o.a;
            }
            throw null;
        }
        // Any exception here, including a failed cast of either field, is swallowed by the catch
        // below.
        try {
            // A missing or non-numeric status reads as 0 and so becomes ErrorCode.COMMON. Only
            // status 1 leaves the target untouched.
            int optInt = new JSONObject((String) this.this$0).optInt("status", 0);
            // Codes -5 through -1 each get their own favorite error code; every other code except
            // 1 falls through to COMMON.
            if (optInt != -5) {
                if (optInt != -4) {
                    if (optInt != -3) {
                        if (optInt != -2) {
                            if (optInt != -1) {
                                if (optInt != 1) {
                                    m2.x.c.u result = (m2.x.c.u) this.target;
                                    result.a = new Error(ErrorCode.COMMON, null, 0, 0, 14);
                                }
                            } else {
                                m2.x.c.u result = (m2.x.c.u) this.target;
                                result.a = new Error(ErrorCode.FAVORITE_COMMON_ERROR, null, 0, 0, 14);
                            }
                        } else {
                            m2.x.c.u result = (m2.x.c.u) this.target;
                            result.a = new Error(ErrorCode.FAVORITE_NOT_SVIP, null, 0, 0, 14);
                        }
                    } else {
                        m2.x.c.u result = (m2.x.c.u) this.target;
                        result.a = new Error(ErrorCode.FAVORITE_MAX_SITES, null, 0, 0, 14);
                    }
                } else {
                    m2.x.c.u result = (m2.x.c.u) this.target;
                    result.a = new Error(ErrorCode.FAVORITE_NAME_NOT_AVAILABLE, null, 0, 0, 14);
                }
            } else {
                m2.x.c.u result = (m2.x.c.u) this.target;
                result.a = new Error(ErrorCode.FAVORITE_PERMISSION_DENIED, null, 0, 0, 14);
            }
        } catch (Exception ignored) {
            // A response that cannot be parsed leaves the result unchanged
        }
        return m2.o.a;
    }
}
