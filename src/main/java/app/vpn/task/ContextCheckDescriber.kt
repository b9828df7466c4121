package app.vpn.task

/**
 * 上下文检查描述符
 * 用于输出上下文检查开始时的状态
 */
class ContextCheckDescriber(
    private val enabled: Boolean
) : Function0<Any> {
    /**
     * 调用方法
     *
     * @return 上下文检查状态的描述字符串
     */
    override fun invoke(): Any {
        // 返回上下文检查状态的描述字符串
        return " -> checkContextAsync begin  $enabled"
    }
}
