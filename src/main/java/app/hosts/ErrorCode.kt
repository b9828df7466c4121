/*
 * Lists every failure kind with a fixed integer code. The codes run from 0 to 34 in declaration
 * order, so each value equals the constant's position. NO_ERROR is 0 and is the value that the
 * shared Error.NO_ERROR instance carries. When adding a kind, give it the next free number so that
 * existing codes keep their meaning. The code field is separate from ordinal, so reordering
 * constants would change ordinal but not code.
 */
package app.hosts

enum class ErrorCode(val code:Int) {
    /**
     * 无错误
     */
    NO_ERROR(0),

    /**
     * 请求错误
     */
    COMMON(1),

    /**
     * 网路不通
     */
    NET_NOT_AVAILABLE(2),

    /**
     * 请求密钥消息失败
     */
    KEY_MESSAGE_UNAVAILABLE(3),

    /**
     * 访问主机链接失败
     */
    ACCESS_URL_UNAVAILABLE(4),

    /**
     * 访问链接错误
     */
    ACCESS_URL_UN_FORMAT(5),

    /**
     * 服务器节点无法选择
     */
    SITES_UNAVAILABLE(6),

    /**
     * 连接服务器到达上线
     */
    SITES_FULL(7),

    /**
     * 请求流量状态无效
     */
    TRAFFIC_STATUS_UNAVAILABLE(8),

    /**
     * 服务器错误
     */
    SERVER_ERROR(9),

    /**
     * 重试请求密钥消息状态
     */
    RETRY_KEYMSG_STATUS(10),

    /**
     * 重试请求网址链接状态
     */
    RETRY_ACCESS_STATUS(11),

    /**
     * 请求密钥错误
     */
    KEY_MESSAGE_COMMON(12),

    /**
     * 访问链接错误
     */
    ACCESS_URL_COMMON(13),

    /**
     * 线路无法连接
     */
    KEY_NO_AVAILABLE(14),

    /**
     * 无效主机连接
     */
    HOST_UN_AVAILABLE(15),

    /**
     * 密钥通道到达上限
     */
    KEY_MESSAGE_FULL_SERVER(16),

    /**
     * GOOGLE支付验证失败
     */
    GOOGLE_PAY_CHECK_FAILED(17),

    /**
     * 修改用户信息失败
     */
    PROFILE_DIALOG_FAILED(18),

    /**
     * 需要登录
     */
    REFER_NEED_LOGIN(19),

    /**
     * 邀请码生成频率过高
     */
    REFER_GENERATE_CODE_FREQUENT(20),

    /**
     * 邀请码生成失败
     */
    REFER_FAILED(21),

    /**
     * 邀请码不存在
     */
    REFER_CODE_NOT_EXIST(22),

    /**
     * 已经接受过邀请
     */
    REFER_HAS_INVITED_PERSON_CURRENT(23),

    /**
     * 该邀请不是新用户限定
     */
    REFER_NOT_NEW_USER(24),

    /**
     * 清空和提现密码错误
     */
    REFER_PWD_ERROR(25),

    /**
     * 新提现密码格式错误
     */
    WITHDRAW_PWD_FORMAT_ERROR(26),

    /**
     * 校验码错误
     */
    VERIFY_CODE_ERROR(27),

    /**
     * 提现地址格式错误
     */
    WITHDRAW_ADDRESS_FORMAT_ERROR(28),

    /**
     * 提现金额过大
     */
    WITHDRAW_AMOUNT_BIG(29),

    /**
     * 收藏时出错了
     */
    FAVORITE_COMMON_ERROR(30),

    /**
     * 不是高级会员
     */
    FAVORITE_NOT_SVIP(31),

    /**
     * 收藏线路到达上限
     */
    FAVORITE_MAX_SITES(32),

    /**
     * 该分组名称不可使用
     */
    FAVORITE_NAME_NOT_AVAILABLE(33),

    /**
     * 权限不足
     */
    FAVORITE_PERMISSION_DENIED(34)
}
