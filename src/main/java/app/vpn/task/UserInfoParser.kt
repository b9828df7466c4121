/*
 * When invoked, parses the user JSON into the shared Ref box, so the caller reads the result from
 * userInfoRef.element afterwards.
 */
package app.vpn.task

import com.pv.common.model.UserInfo
import kotlin.jvm.internal.Ref

class UserInfoParser(
    private val userInfoRef: Ref.ObjectRef<UserInfo?>,
    private val userJson: String
) : () -> Unit {
    override fun invoke() {
        userInfoRef.element = UserInfo.parse(userJson)
    }
}
