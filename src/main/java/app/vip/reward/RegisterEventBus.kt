package app.vip.reward

import app.vpn.env.EnvEmptyHolderFour
import org.greenrobot.eventbus.EventBus

/**
 * Posts the upgrade event (EnvEmptyHolderFour) on the default EventBus on every invocation.
 */
object RegisterEventBus : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(EnvEmptyHolderFour())
    }
}
