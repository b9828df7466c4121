package app.account

/**
 * GoogleAccount exposes this as session, and there it never reports disabled.
 */
interface CheckGate {
    fun isPayRequired(): Boolean
    fun isDisabled(): Boolean
}
