package app.account

/**
 * Read-only view of a plan; times and duration are plain Long values.
 */
interface SubscriptionInfo {
    val token: String
    val name: String
    val grade: Int
    val duration: Long
    val expireTime: Long
    val startTime: Long
    val isTrial: Boolean
    val isVip: Boolean
    val payMode: PayType
    val isAutoRenew: Boolean
}
