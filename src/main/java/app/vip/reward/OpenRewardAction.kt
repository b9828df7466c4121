/*
 * Opens the reward screen from the captured activity each time it is invoked.
 */
package app.vip.reward

import android.app.Activity
import com.syvonix.connect.view.RewardActivity

class OpenRewardAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        RewardActivity.start(activity)
    }
}
