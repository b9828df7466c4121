/*
 * Forwards both account calls to the shared RemoteUserTask: each builds a request from the
 * arguments and runs it with the caller's callback, which receives the result paired with an
 * Error.
 */
package app.account

import app.hosts.Error
import app.vpn.service.BindRepository
import app.vpn.task.RemoteUserTask
import com.pv.common.model.UserInfo

/**
 * UserRemote through the backend client RemoteUserTask; App sets it as AccountManager.remote.
 */
object RemoteUserTaskRemote : UserRemote {
    override fun getUserInfo(loading: Boolean, callback: (Pair<UserInfo?, Error>) -> Unit) =
        RemoteUserTask.instance.userInfo(loading).execute(callback)

    override fun bindDevice(
        mode: BindRepository.BindMode,
        token: String,
        callback: (Pair<BindRepository.BindResult?, Error>) -> Unit
    ) = RemoteUserTask.instance.bindDevice(mode, token).execute(callback)
}
