/*
 * Selector that returns each app item's sortKey, typed as Any?.
 */
package app.referral.ui

import com.syvonix.connect.view.AppManagerActivity

object AppManagerItemFieldMapper : (AppManagerActivity.AppItem) -> Any? {
    override fun invoke(item: AppManagerActivity.AppItem): Any? {
        return item.sortKey
    }
}
