package app.referral.ui

/** 忽略 Boolean 的占位回调 */
object IgnoreBoolean : (Boolean) -> Unit {
    /**
     * The Boolean result is deliberately dropped, so callers can pass this where no reaction is
     * needed.
     */
    override fun invoke(ignored: Boolean) {
        // 不需要实现的回调
    }
}
