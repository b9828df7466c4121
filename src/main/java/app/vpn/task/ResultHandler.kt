package app.vpn.task

import app.dao.FeedBack
import app.util.ifTrue

/**
 * 结果处理器类
 * 实现 Function1 接口，用于处理异步操作的结果
 */
class ResultHandler(
    val owner: FeedBackManager,
    val listener: FeedBack
) : Function1<Pair<Boolean?, *>, Unit> {
    /**
     * 调用方法
     *
     * @param result 异步操作的结果，包含成功状态和其他信息
     */
    override fun invoke(result: Pair<Boolean?, *>) {
        // 获取结果状态
        val resultState = result.first
        // 处理非空结果
        if (resultState != null) {
            // 未发送成功的反馈留存，待下次上传
            (!resultState).ifTrue(PostToHandlerAction(this))
        }
    }
}
