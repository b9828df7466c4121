package app.vpn.service

import app.hosts.Constant

interface BindRepository : Constant {
    /**
     * SUCCESS is the only positive code. Every failure, including OTHERS, is negative.
     */
    enum class BindResult private constructor(val code: Int) {
        SUCCESS(1),
        FAIL(-1),
        BIND_OTHER(-2),
        BIND_FULL(-3),
        AUTH_ERROR(-4),
        BIND_GOOGLE_SUB(-5),
        OTHERS(-100);

        companion object
    }

    /**
     * Negative modes unbind and positive ones bind.
     */
    enum class BindMode private constructor(val value: Int) {
        UNBIND_OTHERS(-2),
        UNBIND_SELF(-1),
        BIND_IF_NOT(1),
        BIND_FORCE(2)
    }
}
