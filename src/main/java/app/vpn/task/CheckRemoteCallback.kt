/*
 * Calls success at most once, and only after every owner task is enabled, by setting the success
 * flag that all runners share.
 */
package app.vpn.task

internal class CheckRemoteCallback(private val parent: CheckRemoteRunner) : () -> Unit {
    override fun invoke() {
        if (parent.parent.owner.allTasksReady()) {
            val called = parent.called
            if (!called.element) {
                called.element = true
                parent.parent.success.invoke()
            }
        }
    }
}
