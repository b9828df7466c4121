package app.account

/**
 * GoogleAccount exposes this as session, and there it never reports disabled.
 */
interface CheckGate {
    fun isPayRequired(): Boolean
    fun isDisabled(): Boolean
}

/** The names callers use for the gate: a session that must pay is the free one, which shows ads. */
fun CheckGate.isActive() = isPayRequired()
fun CheckGate.isFree() = isPayRequired()
val CheckGate.adsEnabled get() = isPayRequired()
fun CheckGate.isVip() = !isPayRequired()
fun CheckGate.isValid() = !isDisabled()
