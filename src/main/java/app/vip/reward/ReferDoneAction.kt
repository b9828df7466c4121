/*
 * Moves a referral response onto the main thread for ReferCheckAction.
 */
package app.vip.reward

import app.util.AppExecutor

object ReferDoneAction : (Pair<*, *>) -> Unit {
    override fun invoke(p1: Pair<*, *>) {
        AppExecutor.instance.runOnMainThread(ReferCheckAction(p1))
    }
}
