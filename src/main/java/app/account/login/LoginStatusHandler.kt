/*
 * Logs each bind result, then moves the handling to the main thread through LoginStatusAction.
 */
package app.account.login

import app.hosts.Error
import app.log.SceneLog
import app.util.AppExecutor
import app.vpn.service.BindRepository.BindResult
import app.vpn.service.VpnCodes

class LoginStatusHandler(val owner: LoginTokenHandler, val token: String) : (Pair<BindResult?, Error>) -> Unit {
    override fun invoke(result: Pair<BindResult?, Error>) {
        // The logged value is the status and the error code joined by a dash; a null status prints
        // as null.
        SceneLog.recordValue(VpnCodes.ResultType.USE_LOGIN, "bu", "${result.first}-${result.second.code}")
        AppExecutor.getInstance().runOnMainThread(LoginStatusAction(this, result))
    }
}
