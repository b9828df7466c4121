package app.vpn.task

import app.dao.FeedBackManager

internal class EnqueueTaskAction(
    private val owner: PostToHandlerAction
) : () -> Any {
    override fun invoke(): Any {
        val outer = owner.state
        outer.owner.ready.add(outer.listener)
        FeedBackManager.saveFeed(owner.state.listener)
        return Unit
    }
}
