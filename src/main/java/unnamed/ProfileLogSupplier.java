package unnamed;

import com.pv.common.model.ProfileParam;

import app.hosts.Error;
import app.hosts.RemoteContext;

/**
 * Kinds are listed out of numeric order, but each kind still maps to one label. Kinds 0 and 7 need
 * a ProfileParam. Kind 2 needs a target whose a holds an Error.
 */
public final class ProfileLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public ProfileLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 3:
                return "url -> " + (String)this.target;
            case 4:
                return "unique_id -> " + RemoteContext.getClientId$default((RemoteContext)this.target, false, 1);
            case 5:
                // The trailing space is part of the logged line.
                return "server_id -> " + (String)this.target + ' ';
            case 6:
                return "version -> " + (String)this.target + ' ';
            case 2:
                // Throws ClassCastException if a holds anything other than an Error.
                return "gpf->e " + ((Error)((m2.x.c.u)this.target).a).code.code;
            case 0:
                return "routeId -> " + ((ProfileParam)this.target).getSite().routeId();
            case 1:
                return "error -> " + ((m2.x.c.u)this.target).a;
            case 7:
                return "isTempKey -> " + ((ProfileParam)this.target).isTempKey();
            default:
                throw null;
        }
    }
}
