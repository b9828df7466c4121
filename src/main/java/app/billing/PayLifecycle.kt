/*
 * Lifecycle and pay-check hooks that an activity-bound billing helper implements.
 */
package app.billing

import android.app.Activity

interface PayLifecycle {

    fun onResume()

    fun attach(activity: Activity)

    fun checkPay(activity: Activity, feedback: (String) -> Unit)

    fun pause()

    fun onDestroy()
}
