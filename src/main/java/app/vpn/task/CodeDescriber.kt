package app.vpn.task

/**
 * 响应码描述符
 * 用于输出响应的状态码
 */
class CodeDescriber(
    private val owner: ErrorResponseAction
) : Function0<Any> {
    /**
     * 调用方法
     *
     * @return 响应码的描述字符串
     */
    override fun invoke(): Any {
        // 返回响应码的描述字符串
        return "gpf->code ${owner.response.code}"
    }
}
