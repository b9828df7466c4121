/*
 * Adds the listener from the owner's state to the cached feedbacks, then saves it through
 * FeedBackManager.
 */
package app.vpn.task

import app.dao.FeedBackManager

internal class EnqueueTaskAction(
    private val owner: PostToHandlerAction
) : () -> Unit {
    override fun invoke() {
        val outer = owner.state
        outer.owner.cachedFeedBacks.add(outer.listener)
        FeedBackManager.saveFeed(owner.state.listener)
    }
}
