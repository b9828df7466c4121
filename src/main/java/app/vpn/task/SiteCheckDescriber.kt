package app.vpn.task

/**
 * VPN 站点检查描述符
 * 用于输出 VPN 站点检查的结果
 */
class SiteCheckDescriber(private val sites: List<Any>) : Function0<Any> {
    /**
     * 调用方法
     *
     * @return VPN 站点检查结果的描述字符串
     */
    override fun invoke(): Any {
        // 返回 VPN 站点检查结果的描述字符串
        return "vpn site check success - ${sites.size}"
    }
}
