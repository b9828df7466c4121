/*
 * Clears the pending flag of the owning manager so the next flush can send.
 */
package app.vpn.task

internal class FeedbackSent(
    val owner: FeedbackFlush
): () -> Unit {

    override fun invoke() {
        owner.owner.pending = false
    }
}
