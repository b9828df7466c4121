/*
 * Builds, for a given Context, a PendingIntent that opens the activity class passed in, so it fits
 * any (Context) -> PendingIntent slot.
 */
package app.core2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

class ActivityIntentFactory(private val clazz: KClass<*>) : (Context) -> PendingIntent {
    override fun invoke(context: Context): PendingIntent {
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of starting
        // a new one.
        return PendingIntent.getActivity(
            context,
            0,
            Intent(
                context,
                clazz.java
            ).setFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
