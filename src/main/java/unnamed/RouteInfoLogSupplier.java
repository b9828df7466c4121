/*
 * Supplies log lines for adding a favorite route: client id, route name, the route_info JSON, HTTP
 * status code, response text and error. Each line is built only when invoke runs.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.AddFavoriteKeyTask;

import org.json.JSONObject;

public final class RouteInfoLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public RouteInfoLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final String invoke() {
        switch(this.kind) {
            case 0:
                // This passes true to getClientId, whereas the client-id lines in the request
                // suppliers pass false.
                return "uid -> " + ((RemoteContext)this.target).getClientId(true);
            case 1:
                return "route_name -> " + ((AddFavoriteKeyTask)this.target).getRouteName();
            case 2:
                // Concatenating a JSONObject uses its toString, which gives compact JSON text.
                return "route_info -> " + (JSONObject)this.target;
            case 3:
                return "code -> " + ((okhttp3.Response)this.target).code();
            case 4:
                return "rep -> " + (String)this.target;
            case 5:
                // element may be null, and it then logs as "error -> null".
                return "error -> " + ((kotlin.jvm.internal.Ref.ObjectRef)this.target).element;
            default:
                throw null;
        }
    }
}
