package app.dao

/**
 * 删除反馈错误日志
 * 
 * 用于记录删除错误信息
 */
class DeleteErrorLog(val exception: Exception) : () -> String by {
    "delete error: ${exception.message}"
}
