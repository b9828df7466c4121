/*
 * Builds a log line with both coordinates and a flag telling whether the caller runs on the
 * activity's main looper.
 */
package app.referral.ui

import android.os.Looper
import com.syvonix.connect.view.RewardActivity

class ReceiveSignLogger(private val activity: RewardActivity, private val x: Int, private val y: Int) : () -> String {
    override fun invoke(): String {
        val isMain = activity.mainLooper == Looper.myLooper()
        return "receive sign: $x - $y - $isMain"
    }
}
