package app.account

/**
 * GoogleAccount exposes this as accountInfo, and there the limit counts as reached unless the
 * grade is 1 and the type is PAY.
 */
interface UsageGate {
    fun isAllowed(): Boolean
    fun isLimitReached(): Boolean
}

/**
 * The names the screens use for the gate. An account that is allowed (not PAY, or everyone in the
 * AppPrefs.getMode() mode) may still buy: the Go Premium entries show for it; the VIP tag shows
 * for the others.
 */
val UsageGate.isPremium get() = isAllowed()
fun UsageGate.canUpgrade() = isAllowed()
fun UsageGate.isVip() = !isAllowed()
