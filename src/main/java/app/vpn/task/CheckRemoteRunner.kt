/*
 * Posts a CheckRemoteCallback to the main thread, carrying the parent and the shared success flag.
 */
package app.vpn.task

import app.util.AppExecutor
import kotlin.jvm.internal.Ref

internal class CheckRemoteRunner(val parent: EnvironmentTask.CheckRemoteRunnerParent, val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        AppExecutor.runOnMainThread(CheckRemoteCallback(this))
    }
}
