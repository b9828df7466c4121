/*
 * Calls EnvironmentTask.postCheck with the parent's owner, the called flag and a ResultConsumer
 * wrapping this action. The called flag is read at the moment of invocation, not when the action
 * is created.
 */
package app.vpn.task

import kotlin.jvm.internal.Ref

internal class ServerSyncAction(
    val parent: EnvironmentTask.CheckRemoteRunnerParent,
    val called: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        EnvironmentTask.postCheck(
            parent.owner,
            called.element,
            ResultConsumer(this)
        )
    }
}
