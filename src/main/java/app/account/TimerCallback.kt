/*
 * Drives periodic VIP ticks. While the manager runs and has time left, each message replaces any
 * pending one and reschedules message 1 thirty seconds later.
 */
package app.account

import android.os.Handler
import android.os.Message

class TimerCallback(private val manager: VipTimeManager) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (manager.isRunning && manager.tick() > 0) {
            manager.handler.removeMessages(1)
            manager.handler.sendEmptyMessageDelayed(1, 30000)
        }
        return true
    }
}
