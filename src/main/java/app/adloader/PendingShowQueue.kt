/*
 * Contract for holding ad placements until an activity can show them.
 */
package app.adloader

import android.app.Activity

interface PendingShowQueue {
    fun showPending(activity: Activity): Boolean
    fun removePending(placementId: String)
    fun hasPending(placementId: String): Boolean
    fun addPending(placementId: String)
}
