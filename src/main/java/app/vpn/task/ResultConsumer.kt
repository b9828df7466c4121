/*
 * Marks the ServerSyncAction's shared flag as called, then forwards the code to failed.
 */
package app.vpn.task

internal class ResultConsumer(private val parent: ServerSyncAction) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val action = parent
        action.called.element = true
        action.parent.failed.invoke(p1)
    }

}
