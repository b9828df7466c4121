package app.account.login

import app.util.AppExecutor
import app.vpn.service.BindRepository.BindStatus
import app.hosts.Error
import com.pv.account.ui.WebLoginAct

class WebLoginStatusHandler(val activity: WebLoginAct, val token: String) : (Pair<BindStatus?, Error>) -> Unit {
    override fun invoke(result: Pair<BindStatus?, Error>) {
        // Handles the result on the main thread because the action touches views and dialogs.
        AppExecutor.getInstance().runOnMainThread(WebLoginStatusAction(this, result))
    }
}
