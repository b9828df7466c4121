package app.dao

/**
 * 删除反馈日志
 * 
 * 用于记录删除操作的日志
 */
class DeleteFeedBackLog(val feedBack: FeedBack, val position: Int) : () -> String by {
    "delete: ${feedBack.type} $position"
}
