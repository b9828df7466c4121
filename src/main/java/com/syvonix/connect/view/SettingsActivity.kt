/*
 * Builds the settings screen and wires each of its rows to a handler. The Google Play services
 * install row shows only when services are missing. The two switches take their starting state
 * from the proxy settings, a stored preference and the account's pay type. The click rows each get
 * an indexed SettingsClickListener. The update row shows the installed version name, and the
 * policy text is rendered from HTML with clickable links. Pausing cancels any pending update
 * handle.
 */
package com.syvonix.connect.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import unnamed.SettingsClickListener
import unnamed.SettingsSwitchHandler
import app.account.AccountManager
import app.account.PayType
import app.hosts.Constant
import app.vpn.task.ProxySettings
import app.util.AppPrefs
import app.util.ViewUtils
import app.referral.ui.SettingsBackAction
import app.referral.ui.SettingsClickListener as SettingsUpdateClickListener
import app.dialog.UpdateChecker.UpdateHandle
import app.util.bindView
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.MoreItemSwitchView
import com.syvonix.connect.view.widget.MoreItemView
import com.pv.common.widget.Title

class SettingsActivity : BaseActivity(), Constant {
    private val title by bindView<Title>(R.id.title)
    private val policy by bindView<TextView>(R.id.vpn_policy)
    /**
     * Nothing in this class assigns it; onPause cancels it whenever it is non-null.
     */
    var subscription : UpdateHandle?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.setting_act_title)
        title.setClickListener(SettingsBackAction(this))
        val payAd = PayType.PAY
        // The GMS install entry shows only while Google Play services are missing.
        if (ViewUtils.isGmsEnabled()) {
            val installGms = findViewById<View>(R.id.gms_install)
            installGms.visibility = View.GONE
            val installGmsLine = findViewById<View>(R.id.install_gms_line)
            installGmsLine.visibility = View.GONE
        } else {
            val installGms = findViewById<View>(R.id.gms_install)
            installGms.visibility = View.VISIBLE
            val installGmsLine = findViewById<View>(R.id.install_gms_line)
            installGmsLine.visibility = View.VISIBLE
        }
        val setAd = findViewById<MoreItemSwitchView>(R.id.set_ad_model)

        // Checked only when all three conditions hold; a missing preference reads as 0, so the
        // switch starts off. For example, proxy enabled and preference 1 but pay type other than
        // PAY still leaves it unchecked.
        setAd.setChecked(
            ProxySettings.enabled
                    && AppPrefs.getInt("st_s_a_b_m_n", 0, false) != 0
                    && AccountManager.getInstance().account.getPayType() == payAd
        )

        // Locked for any pay type other than PAY, the same pay type condition the checked state
        // requires.
        setAd.setLocked(AccountManager.getInstance().account.getPayType() != payAd)
        // The index is what tells the two switches apart: 0 here, 1 for the ACL switch below.
        setAd.setCheckListener(SettingsSwitchHandler(0, this))
        val acl = findViewById<MoreItemSwitchView>(R.id.acl_model)
        // Only storedMode 1 shows as on; any other value shows off.
        acl.setChecked(ProxySettings.storedMode == 1)
        acl.setLocked(false)
        acl.setCheckListener(SettingsSwitchHandler(1, this))
        // Indexes 0 to 5 identify the six rows to the shared listener class, together with this
        // activity.
        findViewById<MoreItemView>(R.id.set_about_us).setOnClickListener(SettingsClickListener(0, this))
        findViewById<MoreItemView>(R.id.app).setOnClickListener(SettingsClickListener(1, this))
        findViewById<MoreItemView>(R.id.support).setOnClickListener(SettingsClickListener(2, this))
        findViewById<MoreItemView>(R.id.advanced).setOnClickListener(SettingsClickListener(3, this))
        findViewById<MoreItemView>(R.id.gms_install).setOnClickListener(SettingsClickListener(4, this))
        findViewById<View>(R.id.pc_model).setOnClickListener(SettingsClickListener(5, this))
        // Stays empty when the package lookup throws or versionName is null, so the update row
        // then shows an empty sub-content.
        var version = ""
        try {
            version = applicationContext.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val switchView = findViewById<MoreItemView>(R.id.update)
        switchView.setSubContent(version)

        findViewById<MoreItemView>(R.id.update).setOnClickListener(SettingsUpdateClickListener(this))
        val html = getString(R.string.normal_policy)
        policy.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a visible box flashing over a tapped link.
        policy.highlightColor = resources.getColor(android.R.color.transparent)
        policy.text = Html.fromHtml(html)
    }

    override fun onPause() {
        super.onPause()
        // Cancelled on every pause, not only on destroy, so a pending update handle does not
        // outlive the visible screen.
        subscription?.cancel()
    }

    companion object

}
