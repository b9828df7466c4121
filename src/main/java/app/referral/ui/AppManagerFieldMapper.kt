/*
 * Turns an app list item into its package name, as a function that can be passed to map.
 */
package app.referral.ui

import com.syvonix.connect.view.AppManagerActivity

/**
 * Maps an app item to its package name, the form the VPN core's per-app list ("Proxyed") holds.
 */
object AppManagerFieldMapper : (AppManagerActivity.AppItem) -> String {
    override fun invoke(item: AppManagerActivity.AppItem): String {
        return item.info.packageName
    }
}
