package app.dao

/**
 * 反馈错误日志
 * 
 * 用于记录反馈操作中的错误信息
 */
class FeedsErrorLog(val exception: Exception) : () -> String by {
    "feeds error: ${exception.message}"
}
