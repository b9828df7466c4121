package app.vpn.task

import app.hosts.Error
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import kotlin.jvm.internal.Ref

/**
 * HostCheckTask's success path in SiteRouteManager.loadRoutes: hands the loaded profile on with the
 * dialog the shared ref holds (possibly null) and NO_ERROR.
 */
internal class ProfileSelectedHandler(
    val callback: (SSProfile?, SSProfile.IDialog?, Error) -> Unit,
    val dialogRef: Ref.ObjectRef<SSProfile.IDialog?>
) : (ServeSite, SSProfile) -> Unit {
    override fun invoke(site: ServeSite, profile: SSProfile) {
        callback(profile, dialogRef.element, Error.NO_ERROR)
    }
}
