/*
 * Runs a request function on a worker from AppExecutor and reports the data and error pair through
 * a callback. With cycling off, it uses the context from ConfigCenter.service directly. With
 * cycling on, it first pings that context's hosts. A chosen host is set on the context before
 * dispatch. If no host is chosen, an environment check supplies a context instead, or the callback
 * gets HOST_UN_AVAILABLE.
 */
package app.hosts

import app.net.headers.ConfigCenter
import app.net.headers.HostChooser
import app.util.AppExecutor
import app.util.DebugLog
import app.util.assert
import app.vpn.task.EnqueueEnvironmentCheck
import app.vpn.task.EnvironmentTask

class CycleRequest<T>(
    val request: (RemoteContext) -> Pair<T?, Error>,
    val cycleEnabled: Boolean
) : Request<T>, ConfigAware {

    /**
     * Each call runs on the async executor, so the callback comes back off the caller's thread.
     */
    private fun dispatch(remote: RemoteContext, callback: (Pair<T?, Error>) -> Unit) {
        AppExecutor.instance.executeAsync(CheckRunnable(this, remote, callback))
    }

    fun execute(callback: (Pair<T?, Error>) -> Unit) {
        val ret = ConfigCenter.service
        if (cycleEnabled) {
            HostChooser.instance.pingHosts(ret.hosts) { s ->
                DebugLog.logDebug("CycleRequest", "choost host : $s")
                // no host chosen: fall back to the environment check, otherwise use the chosen host
                s.isEmpty().assert({
                    AppExecutor.instance.executeSingle(
                        EnqueueEnvironmentCheck(EnvironmentTask.instance) { (remote, error) ->
                            DebugLog.logDebug(
                                "CycleRequest",
                                "checkContextAsync : $error  -  ${remote?.buildUrl("")}"
                            )
                            // Success is tested by reference, because Error does not override
                            // equals, so only the shared NO_ERROR instance passes.
                            if (error == Error.NO_ERROR && remote != null)
                                dispatch(remote, callback)
                            else
                                callback(null to Error(ErrorCode.HOST_UN_AVAILABLE))
                        })
                }, {
                    // This changes the host on the context that ConfigCenter.service returned,
                    // before the request uses it.
                    ret.setHost(s)
                    dispatch(ret, callback)
                })
            }
        } else
            dispatch(ret, callback)

    }
}
