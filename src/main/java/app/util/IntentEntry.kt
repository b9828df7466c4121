/*
 * Holds channel ids, a notification id, resource ids and an optional Intent as one immutable
 * record.
 */
package app.util

import android.content.Intent

class IntentEntry(val channelId: String, val notificationId: Int, val channelName: String, val iconRes: Int, val titleRes: Int, val contentRes: Int, val intent: Intent?) {
    companion object {
        val registry = mutableMapOf<String, Int>()

        /**
         * EMPTY is a typed null, not an instance.
         */
        val EMPTY: IntentEntry? = null
    }
}
