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

// Kotlin callers read the pay type as a property and the gates also in the getX() form.
val AccountProvider.payType: PayType get() = getPayType()
fun AccountProvider.getPlan() = plan
fun AccountProvider.getAccountInfo() = accountInfo
fun AccountProvider.getSession() = session
