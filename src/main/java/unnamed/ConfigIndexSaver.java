/*
 * Stores work for a config index given at construction, picked by variant. Variant 0 logs the
 * index and writes it as an int under the key dd_o_c_f through the AppPrefs editor. Variant 1
 * passes a new empty list as the hosts for that index to ConfigGroup.Store.
 */
package unnamed;

import android.content.SharedPreferences;

import app.net.headers.ConfigGroup;
import app.util.AppPrefs;
import app.util.DebugLog;

import java.util.ArrayList;

public final class ConfigIndexSaver extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final int index;

    public ConfigIndexSaver(int i, int i2) {
        super(0);
        this.variant = i;
        this.index = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                AppPrefs appPrefs = AppPrefs.INSTANCE;
                int i = this.index;
                if (appPrefs == null) {
                    throw null;
                }
                DebugLog.logError("config okhttp index:   " + i);
                m2.d editorLazy = AppPrefs.editorLazy;
                m2.a0.g property = AppPrefs.delegatedProperties[4];
                ((SharedPreferences.Editor) editorLazy.getValue()).putInt("dd_o_c_f", i).apply();
                return m2.o.a;
            case 1:
                ConfigGroup.Store.saveHosts(ConfigGroup.companion, this.index, new ArrayList<>());
                return m2.o.a;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
