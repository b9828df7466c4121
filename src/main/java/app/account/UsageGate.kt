package app.account

/**
 * GoogleAccount exposes this as accountInfo, and there the limit counts as reached unless the
 * grade is 1 and the type is PAY.
 */
interface UsageGate {
    fun isAllowed(): Boolean
    fun isLimitReached(): Boolean
}
