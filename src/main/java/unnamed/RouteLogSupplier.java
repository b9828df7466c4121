/*
 * Supplies log lines for deleting a favorite route, picked by kind. It matches the add-route
 * supplier but logs the route id and a JSONArray instead of a name and an object.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.DelFavoriteFetcher;

import org.json.JSONArray;

public final class RouteLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public RouteLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final String invoke() {
        switch(this.kind) {
            case 0:
                return "uid -> " + ((RemoteContext)this.target).getClientId(true);
            case 1:
                return "route_id -> " + ((DelFavoriteFetcher)this.target).getFrId();
            case 2:
                // A JSONArray prints through toString as compact JSON, for example [1,2].
                return "route_info -> " + (JSONArray)this.target;
            case 3:
                // code() returns the HTTP status of an okhttp3 Response, so for kind 3 target must
                // be that type.
                return "code -> " + ((okhttp3.Response)this.target).code();
            case 4:
                return "rep -> " + (String)this.target;
            case 5:
                return "error -> " + ((kotlin.jvm.internal.Ref.ObjectRef)this.target).element;
            default:
                throw null;
        }
    }
}
