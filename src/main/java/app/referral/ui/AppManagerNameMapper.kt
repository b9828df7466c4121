/*
 * Maps an app item to its label as a plain String, turning the label into text with toString().
 */
package app.referral.ui

import com.syvonix.connect.view.AppManagerActivity

object AppManagerNameMapper : (AppManagerActivity.AppItem) -> String {
    override fun invoke(item: AppManagerActivity.AppItem): String {
        return item.label.toString()
    }
}
