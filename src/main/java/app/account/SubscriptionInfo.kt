/*
 * Exposes read-only subscription details, including timing values, status flags and the PayType
 * used for payment.
 */
package app.account

interface SubscriptionInfo {
    fun getToken(): String
    fun getName(): String
    fun getGrade(): Int
    fun getDuration(): Long
    fun getExpireTime(): Long
    fun getStartTime(): Long
    fun isTrial(): Boolean
    fun isVip(): Boolean
    fun getPayMode(): PayType
    fun isAutoRenew(): Boolean
}
