/*
 * Appends the sync's feed and then its items to the manager's list.
 */
package app.vpn.task

/** 将新反馈及其条目写入列表 */
class AddTaskAction(
    private val sync: FeedbackSyncLambda
) : () -> Unit {
    override fun invoke() {
        sync.manager.list.add(sync.feed)
        sync.manager.list.addAll(sync.items)
    }
}
