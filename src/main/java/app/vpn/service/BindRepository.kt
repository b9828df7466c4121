/*
 * Declares the device bind, Google Play order check and user info requests, together with the
 * status codes a bind answer can carry.
 */
package app.vpn.service

import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.Error
import com.pv.common.model.UserInfo
import org.json.JSONObject

interface BindRepository : Constant {
    enum class BindResult private constructor(val code: Int) {
        SUCCESS(1),
        FAIL(-1),
        BIND_OTHER(-2),
        BIND_FULL(-3),
        AUTH_ERROR(-4),
        BIND_GOOGLE_SUB(-5),
        OTHERS(-100);

        companion object {
            /** The bind_status of a bind_device answer; a missing or unknown one is OTHERS. */
            fun parse(text: String): BindResult {
                // For {"bind_status":-3} this gives BIND_FULL. For {} the default -100 gives
                // OTHERS. Text that is not a JSON object throws from the constructor and is not
                // caught here.
                val status = JSONObject(text).optInt("bind_status", OTHERS.code)
                return values().firstOrNull { it.code == status } ?: OTHERS
            }
        }
    }

    enum class BindMode private constructor(val value: Int) {
        UNBIND_OTHERS(-2),
        UNBIND_SELF(-1),
        BIND_IF_NOT(1),
        BIND_FORCE(2)
    }

    fun bindDevice(action: BindMode, token: String): CycleRequest<BindResult>

    fun checkGooglePayOrder(sku: String, token: String, callback: (Pair<Boolean, Error>) -> Unit)

    fun userInfo(useDefaultIfAbsent: Boolean): CycleRequest<UserInfo>
}
