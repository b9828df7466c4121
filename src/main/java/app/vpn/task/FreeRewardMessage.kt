/*
 * Supplies a fixed text for logging a successful free reward.
 */
package app.vpn.task

internal object FreeRewardMessage: () -> String {
    override fun invoke(): String {
        return "free reeward success"
    }
}
