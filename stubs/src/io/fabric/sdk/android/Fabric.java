/* Stand-in for the Fabric SDK (no registry serves it): starting kits does nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
