package app.vip.reward

import app.format.LogFormatter
import org.greenrobot.eventbus.EventBus

/**
 * Hands the default EventBus instance to LogFormatter.post on every invocation.
 */
object RegisterEventBus : () -> Unit {
    override fun invoke() {
        LogFormatter.post(EventBus.getDefault())
    }
}
