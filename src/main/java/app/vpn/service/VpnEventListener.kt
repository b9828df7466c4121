/*
 * Declares the referral and withdrawal requests. Each returns a CycleRequest typed by its result,
 * and all but the bind and verify-code calls yield nullable results.
 */
package app.vpn.service

import app.hosts.Constant
import app.hosts.CycleRequest
import com.pv.common.model.InviteOrderItem
import com.pv.common.model.RefererInfo
import com.pv.common.model.WithdrawItemInfo

/**
 * The referral requests (RefererApi): each returns a CycleRequest, which cycles through the hosts
 * when forceUpdate is set.
 */
interface VpnEventListener : Constant {
    fun getReferDetail(forceUpdate: Boolean): CycleRequest<RefererInfo?>
    fun generateReferCode(forceUpdate: Boolean): CycleRequest<RefererInfo?>
    fun bindReferCode(referCode: String, forceUpdate: Boolean): CycleRequest<Boolean>
    fun withdraw(pwd: String, amount: Float, forceUpdate: Boolean): CycleRequest<RefererInfo?>
    /**
     * The two list requests take opId and count along with forceUpdate and yield a nullable list.
     */
    fun getInvitedOrderList(opId: String, count: Int, forceUpdate: Boolean): CycleRequest<List<InviteOrderItem>?>
    fun getWithdrawList(opId: String, count: Int, forceUpdate: Boolean): CycleRequest<List<WithdrawItemInfo>?>
    fun sendVerifyCode(forceUpdate: Boolean): CycleRequest<Boolean>
}
