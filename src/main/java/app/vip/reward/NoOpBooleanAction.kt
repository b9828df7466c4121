/*
 * Boolean callback that ignores its argument, for callers that need a listener but no reaction.
 */
package app.vip.reward

object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // 空实现
    }
}
