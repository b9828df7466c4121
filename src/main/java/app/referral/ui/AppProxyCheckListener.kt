/*
 * Keeps per-app proxy choices in step with a checkbox: the toggled app's uid is put into or
 * deleted from the owner's checkedApps, and the connect intent is rebuilt and applied.
 */
package app.referral.ui

import android.text.TextUtils
import android.widget.CompoundButton
import app.core2.proxy.ProxyConfig
import app.util.ViewUtils
import com.syvonix.connect.view.AppManagerActivity

class AppProxyCheckListener(val holder: AppManagerActivity.AppItemHolder) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            holder.owner.checkedApps.delete(holder.item.info.uid)
        } else {
            holder.owner.checkedApps.put(holder.item.info.uid, true)
        }

        val connectIntent = ViewUtils.connectIntentOf(holder.owner)
        ViewUtils.applyConnectIntent(connectIntent)
        // Stores the owner's apps that pass isAppProxied under "Proxyed", each mapped through
        // AppManagerFieldMapper and joined one per line.
        ProxyConfig.logger.putString("Proxyed", holder.owner.apps.filter {
            AppManagerActivity.isAppProxied(holder.owner, it)
        }.joinToString("\n", transform = AppManagerFieldMapper::invoke))
        // isProxyApps is true only when ProxyConfig reports a non-empty proxied-apps string.
        val flag = !TextUtils.isEmpty(ProxyConfig.instance.proxiedApps())
        ProxyConfig.logger.putBoolean("isProxyApps", flag)
    }

}
