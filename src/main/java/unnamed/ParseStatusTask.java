package unnamed;

import org.json.JSONObject;

import app.ext.ViewUtils;
import app.hosts.ApiError;
import app.hosts.ErrorCode;

/**
 * Mode 0 turns a JSON status into an error in the holder. Mode 1 builds an error from the
 * response.
 */
public final class ParseStatusTask extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object result;
    public final Object holder;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            String json = (String) this.result;
            try {
                // A missing status reads as 0, which falls into the COMMON branch below.
                int status = new JSONObject(json).optInt("status", 0);
                // Status 1 leaves the holder as it was. -2 and -1 get their own codes, and any
                // other value gets COMMON.
                if (status == -2) {
                    ((m2.x.c.u) this.holder).a = new ApiError(ErrorCode.FAVORITE_NOT_SVIP, null, 0, 0, 14);
                } else if (status == -1) {
                    ((m2.x.c.u) this.holder).a = new ApiError(ErrorCode.FAVORITE_COMMON_ERROR, null, 0, 0, 14);
                } else if (status != 1) {
                    ((m2.x.c.u) this.holder).a = new ApiError(ErrorCode.COMMON, null, 0, 0, 14);
                }
            } catch (Exception e) {
                // An unreadable response leaves the result unchanged
            }
            return m2.o.a;
        } else if (i == 1) {
            m2.x.c.u ref = (m2.x.c.u) this.result;
            n2.c0 response = (n2.c0) this.holder;
            m2.x.c.i.b(response, "rep");
            // The error code comes from the response and the response's i field, with an empty
            // message.
            ref.a = new ApiError(ViewUtils.errorCodeOf(response, null, 1), "", response.i, 0, 8);
            return m2.o.a;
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
