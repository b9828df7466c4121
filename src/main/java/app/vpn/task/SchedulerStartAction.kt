package app.vpn.task

import app.net.headers.ConfigGroup

internal class SchedulerStartAction(
    private val context: CycleContext
) : () -> Unit {

    override fun invoke() {
        // clear the stored hosts for this index before checking again
        ConfigGroup.saveHostList(ConfigGroup.hostsKey, this.context.index, ArrayList())
        this.context.run {
            // The product is chosen with the same index whose host list was just cleared.
            this.owner.checkRemoteContextCycler(
                host,
                this.owner.getHttpProduct2().productAt(index),
                callback
            )
        }
    }
}
