package app.account

/**
 * Exposes an account's pay type together with its plan, usage and check gates.
 */
interface AccountProvider {
    fun getPayType(): PayType
    val plan: SubscriptionInfo
    val accountInfo: UsageGate
    val session: CheckGate
}
