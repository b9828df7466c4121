/*
 * Closes the activity reached through the parent's owner.
 */
package app.referral.ui

class ProtoFinishAction(private val parent: ProtoExitHandler) : () -> Unit {
    override fun invoke() {
        parent.owner.activity.finish()
    }
}
