package com.syvonix.connect.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import c.k.b.a.c.p.i
import com.app.connect.view.PcSwitchChangeListener
import com.app.connect.view.PcTitleClickListener
import com.base.common.net.RequestOwner
import com.base.common.net.api.HostProvider
import com.base.common.net.api.PcProxyConfig
import com.base.common.net.config.domain.Domain
import com.base.common.util.NetworkUtil
import com.base.common.util.Prefs
import app.account.AccountManager
import com.base.pay.AccountType
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.SwitchEx
import com.pv.common.model.VpnState
import com.pv.common.widget.Title

class PcActivity : BaseActivity(), RequestOwner {
    val switch: SwitchEx by i.r(this, R.id.pc_switch)

    private val config: View by i.r(this, R.id.config_container)

    private val configIp: TextView by i.r(this, R.id.config_ip)

    private val configPort: TextView by i.r(this, R.id.config_port)

    private val configHttpPort: TextView by i.r(this, R.id.config_port_http)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_layout)

        val title = findViewById<Title>(R.id.title)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.pc_act_title)
        title.setClickListener(PcTitleClickListener(this))
        updateViews()
        // The listener is attached after updateViews, so the initial isChecked assignment never
        // reaches it.
        switch.setOnCheckedChangeListener(PcSwitchChangeListener(this))

        findViewById<View>(R.id.mac_model).setOnClickListener { openDocPage(this, "mac") }
        findViewById<View>(R.id.win_model).setOnClickListener { openDocPage(this, "win") }
        findViewById<View>(R.id.chrom_model).setOnClickListener { openDocPage(this, "chrome") }
        findViewById<View>(R.id.win_model_not_install).setOnClickListener {
            openDocPage(this, "FAQ#proxyomegafoxyfox")
        }
    }

    fun updateViews() {
        // The switch reads as on only when the stored mode is 10 and the account is PAY. A
        // non-paying account always shows it off.
        switch.isChecked =
            Prefs.getInt(PcProxyConfig.proxyModeKey, 0, false) == 10 && AccountManager.getInstance().account.getType() == AccountType.PAY
        // When the switch is off the panel is hidden and its text is left unchanged.
        config.visibility = if ((switch.isChecked)) View.VISIBLE else View.GONE
        if (switch.isChecked) {
            // Real address and ports are shown only in the Connected state. Every other state gets
            // "disconnected" placeholders.
            if (i.g3(this).b() === VpnState.Connected) {
                configIp.text = "IP: " + NetworkUtil.getIpAddress(this)
                // The same 1080 is passed with both the SOCKS and the HTTP port keys.
                val socksPort = c.j.c.l.a.f.c("portProxy", 1080)
                configPort.text = "SocksPort: $socksPort"
                val httpPort = c.j.c.l.a.f.c("portHttpProxy", 1080)
                configHttpPort.text = "HttpPort: $httpPort"
            } else {
                configIp.text = "IP: disconnected"
                configPort.text = "SocksPort: disconnected"
                configHttpPort.text = "HttpPort: disconnected"
            }
        }
    }

    companion object {
        fun openDocPage(activity: PcActivity, key: String) {
            SimpleWebActivity.start(activity, "https://${HostProvider.getApiHost(
                Domain.DOC)}/$key")
        }
    }
}
