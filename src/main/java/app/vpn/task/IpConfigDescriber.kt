package app.vpn.task

/**
 * IP 配置描述符
 * 用于输出当前的 IP 配置信息
 */
object IpConfigDescriber : Function0<String> {
    /**
     * 调用方法
     *
     * @return 所有 IP 配置的描述字符串
     */
    override fun invoke(): String {
        // 返回所有 IP 配置的描述字符串
        return "ipconfig:  ${ConfigManager.instance.getIpConfigs()}"
    }
}
