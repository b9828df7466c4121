/*
 * Parameterless callback that does nothing, a placeholder where an action is required.
 */
package app.vip.reward

object NoOpRewardAction : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
