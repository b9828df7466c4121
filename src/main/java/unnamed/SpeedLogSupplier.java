/*
 * Supplies log lines for saving speed-download messages: the raw string, the JSONArray length, and
 * the size of the parsed list.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

public final class SpeedLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public SpeedLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final String invoke() {
        switch(this.kind) {
            case 0:
                return "saveSpeedDownloadMsg: " + (String)this.target;
            case 1:
                // Kinds 1 and 2 log only counts, not contents. For example, a three-element array
                // logs "saveSpeedDownloadMsg size: 3".
                return "saveSpeedDownloadMsg size: " + ((JSONArray)this.target).length();
            case 2:
                return "saveSpeedDownloadMsg parse size: " + ((List)this.target).size();
            default:
                throw null;
        }
    }
}
