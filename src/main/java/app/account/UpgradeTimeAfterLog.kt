/*
 * Builds a log line with the manager's remaining time and two stored preference values, read fresh
 * on each call.
 */
package app.account

import app.util.AppPrefs

class UpgradeTimeAfterLog(private val manager: VipTimeManager) : () -> String {

    override fun invoke(): String {
        return "upgrade time after: ${manager.remainingTime}   -  ${AppPrefs.getString("l_t_k_m_e_s_s_s_s_s", "", false)} -  ${AppPrefs.getLong("l_t_k_m_e_s_s_s_s", -1L, false)}"
    }
}
