/*
 * Each result type pairs a code with an extra value; only OTHERS has extra -1.
 */
package app.vpn.service

interface VpnCodes {
    enum class ResultType private constructor(val code: Int, val extra: Int) {

        USE_CANNOT_CONNECT(0, 0),
        USE_LOGIN(1, 0),
        USE_UPGRADE(2, 0),
        ORDER_OPEN_PAGE(3, 2),
        ORDER_SVIP(4, 2),
        OTHERS(5, -1),
    }
}
