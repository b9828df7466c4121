package app.vpn.task

import app.net.headers.ConfigGroup

internal class SchedulerStartAction(
    private val context: EnvironmentTask.PingResultHandler
) : () -> Unit {

    override fun invoke() {
        // clear the stored hosts for this index before checking again
        ConfigGroup.saveHosts(this.context.index, ArrayList())
        this.context.run {
            // The cycle goes on with the index after the one whose host list was just cleared.
            this.owner.checkRemoteContextCycler(
                start,
                this.owner.httpProduct.nextIndex(index),
                callback
            )
        }
    }
}
