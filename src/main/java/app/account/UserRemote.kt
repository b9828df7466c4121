/*
 * Fixes the callback shape of both account calls: a result that may be null, paired with an Error,
 * so callers check both parts.
 */
package app.account

import app.hosts.Error
import app.hosts.ErrorCode
import app.vpn.service.BindRepository
import com.pv.common.model.UserInfo

/**
 * The backend calls the account makes: the user info (use_info) and the device binding
 * (bind_device). RemoteUserTask answers them; until App sets it as AccountManager.remote, Unset
 * answers every call as failed.
 */
interface UserRemote {
    fun getUserInfo(loading: Boolean, callback: (Pair<UserInfo?, Error>) -> Unit)
    fun bindDevice(
        mode: BindRepository.BindMode,
        token: String,
        callback: (Pair<BindRepository.BindResult?, Error>) -> Unit
    )

    /**
     * Answers at once, on the caller's thread and without any network call, with a null result and
     * HOST_UN_AVAILABLE, so calls made before setup look like an unreachable host.
     */
    object Unset : UserRemote {
        override fun getUserInfo(loading: Boolean, callback: (Pair<UserInfo?, Error>) -> Unit) =
            callback(null to Error(ErrorCode.HOST_UN_AVAILABLE))

        override fun bindDevice(
            mode: BindRepository.BindMode,
            token: String,
            callback: (Pair<BindRepository.BindResult?, Error>) -> Unit
        ) = callback(null to Error(ErrorCode.HOST_UN_AVAILABLE))
    }
}
