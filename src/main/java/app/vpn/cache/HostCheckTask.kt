/*
 * Starts a profile fetch for profileParam through a CycleRequest, passing checkHost as its second
 * argument, and sends the result to ProfileLoader. ProfileLoader calls onResult with the fetched
 * dialog first. It then schedules onSuccess or onFailure on the main thread through
 * ConnectResultAction. onResult does nothing by default.
 */
package app.vpn.cache

import app.hosts.CycleRequest
import app.hosts.Error
import app.vpn.task.ProfileFetchLambda
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite

/**
 * @param onResult provider dialog
 * @param onSuccess host check result
 * @param onFailure error result
 */
class HostCheckTask(val profileParam: ProfileParam,
                    val onResult: (dialog: SSProfile.IDialog?) -> Unit = {},
                    val onSuccess: (site: ServeSite, profile: SSProfile) -> Unit,
                    val onFailure: (error: Error) -> Unit) : () -> Unit {

    override fun invoke() {
        val c = ProfileFetchLambda(profileParam)
        val request: CycleRequest<SSProfile?> =
                CycleRequest(c, profileParam.checkHost)
        request.execute(ProfileLoader(this))
    }

}
