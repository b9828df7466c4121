/*
 * Supplies profile-request log lines by kind. They cover the route id and temp-key flag from a
 * ProfileParam, the URL, client id, server id and version, and an error held in a Ref.ObjectRef.
 */
package unnamed;

import com.pv.common.model.ProfileParam;

import app.hosts.Error;
import app.hosts.RemoteContext;

public final class ProfileLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public ProfileLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String invoke() {
        switch(this.kind) {
            // The cases are listed out of numeric order. A switch matches by value, so the order
            // has no effect.
            case 3:
                return "url -> " + (String)this.target;
            case 4:
                return "unique_id -> " + ((RemoteContext)this.target).getClientId(false);
            case 5:
                // The server id and version lines each end with a trailing space.
                return "server_id -> " + (String)this.target + ' ';
            case 6:
                return "version -> " + (String)this.target + ' ';
            case 2:
                // Kind 2 casts element to Error and reads its nested code, so it needs a non-null
                // Error there. Kind 1 only prints element, and a null prints as "null".
                return "gpf->e " + ((Error)((kotlin.jvm.internal.Ref.ObjectRef)this.target).element).getCode().getCode();
            case 0:
                return "routeId -> " + ((ProfileParam)this.target).getSite().routeId();
            case 1:
                return "error -> " + ((kotlin.jvm.internal.Ref.ObjectRef)this.target).element;
            case 7:
                return "isTempKey -> " + ((ProfileParam)this.target).isTempKey();
            default:
                throw null;
        }
    }
}
