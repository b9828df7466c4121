/*
 * Shows and switches a PC proxy mode. updateViews sets the switch from a stored module value and
 * the account's pay type, and when the switch is on it fills in the proxy IP and ports.
 * PcModuleToggleListener reacts to switch changes. The four doc rows open web pages through
 * openDocPage.
 */
package com.syvonix.connect.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.referral.ui.PcModuleToggleListener
import app.referral.ui.PcBackPressedAction
import app.hosts.PayApiType
import app.vpn.task.ConfigManager
import app.vpn.task.ProxySettings
import app.util.AppPrefs
import app.util.NetworkUtil
import app.util.ViewUtils
import app.util.bindView
import app.util.vpnController
import app.account.AccountManager
import app.account.PayType
import com.github.shadowsocks.preference.DataStore
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.SwitchEx
import com.pv.common.model.VpnState
import com.pv.common.widget.Title

class PcActivity : BaseActivity() {
    val switch: SwitchEx by bindView(R.id.pc_switch)

    private val config: View by bindView(R.id.config_container)

    private val configIp: TextView by bindView(R.id.config_ip)

    private val configPort: TextView by bindView(R.id.config_port)

    private val configHttpPort: TextView by bindView(R.id.config_port_http)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_layout)

        val title = findViewById<Title>(R.id.title)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.pc_act_title)
        title.setClickListener(PcBackPressedAction(this))
        updateViews()
        // Attached after updateViews, so the first isChecked assignment is made before any
        // listener is set.
        switch.setOnCheckedChangeListener(PcModuleToggleListener(this))

        findViewById<View>(R.id.mac_model).setOnClickListener { openDocPage(this, "mac") }
        findViewById<View>(R.id.win_model).setOnClickListener { openDocPage(this, "win") }
        findViewById<View>(R.id.chrom_model).setOnClickListener { openDocPage(this, "chrome") }
        findViewById<View>(R.id.win_model_not_install).setOnClickListener {
            openDocPage(this, "FAQ#proxyomegafoxyfox")
        }
    }

    fun updateViews() {
        // Checked only when the stored module equals 10 and the account pay type is PAY. For
        // example, a stored 10 with a non-PAY account leaves the switch off and the config hidden.
        switch.isChecked =
            AppPrefs.getInt(ProxySettings.currentModuleKey, 0, false) == 10 && AccountManager.getInstance().account.getPayType() == PayType.PAY
        config.visibility = if ((switch.isChecked)) View.VISIBLE else View.GONE
        if (switch.isChecked) {
            // Real addresses are shown only while the VPN is connected. Otherwise each of the
            // three fields reads disconnected.
            if (ViewUtils.vpnController(this).state === VpnState.Connected) {
                configIp.text = "IP: " + NetworkUtil.getIpAddress(this)
                val socksPort = DataStore.portProxy
                configPort.text = "SocksPort: $socksPort"
                val httpPort = DataStore.portHttpProxy
                configHttpPort.text = "HttpPort: $httpPort"
            } else {
                configIp.text = "IP: disconnected"
                configPort.text = "SocksPort: disconnected"
                configHttpPort.text = "HttpPort: disconnected"
            }
        }
    }

    companion object {
        @JvmStatic
        fun openDocPage(activity: PcActivity, key: String) {
            SimpleWebActivity.start(activity, "https://${ConfigManager.getApiHost(
                PayApiType.DOC)}/$key")
        }
    }
}
