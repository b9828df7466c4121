package app.vpn.task

/**
 * 操作码 5 描述符
 * 用于输出操作码 5 的描述
 */
object ActionFiveDescriber : Function0<String> {
    /**
     * 调用方法
     *
     * @return 操作码 5 的描述字符串
     */
    override fun invoke(): String {
        // 返回操作码 5 的描述字符串
        return "action: 5"
    }
}
