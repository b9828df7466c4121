/*
 * Drives a CountdownView by taking one second off its remaining days, hours, minutes and seconds
 * on each tick and redrawing the formatted text. The timer supplies only the timing, because
 * millisUntilFinished is never read. Each tick therefore subtracts exactly one second, whatever
 * the interval.
 */
package app.account.login

import android.os.CountDownTimer
import com.pv.account.ui.CountdownView

class CountdownTicker(
    private val countdownView: CountdownView,
    intervalMillis: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val time = countdownView.remaining

        // Borrow from the next larger unit when the smaller one has run out
        val seconds = time.seconds
        if (seconds > 0L) {
            time.seconds = seconds - 1
        } else {
            // flag stays true only if some larger unit could be borrowed from. For example, 1 day
            // 0:00:00 becomes 0 days 23:59:59. When every unit is already zero, flag turns false
            // and nothing is reset, so the value stays at zero.
            var flag = true
            val minutes = time.minutes
            if (minutes > 0L) {
                time.minutes = minutes - 1
            } else {
                val hours = time.hours
                if (hours > 0L) {
                    time.hours = hours - 1
                } else {
                    val days = time.days
                    if (days > 0L) {
                        time.days = days - 1
                    } else {
                        flag = false
                    }
                    if (flag) {
                        time.hours = 23L
                    }
                }
                if (flag) {
                    time.minutes = 59L
                }
            }
            if (flag) {
                time.seconds = 59L
            }
        }

        countdownView.text=countdownView.formatTime(
            countdownView.remaining
        )
        countdownView.updateVisibility()
    }

    /**
     * Draws the final value and notifies the view with true before updating its visibility.
     */
    override fun onFinish() {
        countdownView.text=countdownView.formatTime(
            countdownView.remaining
        )
        countdownView.onFinish(true)
        countdownView.updateVisibility()
    }
}
