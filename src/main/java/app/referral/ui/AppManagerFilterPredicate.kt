/*
 * Filter that keeps an app item only when the owning activity does not mark it as excluded.
 */
package app.referral.ui

import com.syvonix.connect.view.AppManagerActivity

class AppManagerFilterPredicate(private val owner: AppManagerActivity.AppFilter) : Function1<AppManagerActivity.AppItem, Boolean> {
    override fun invoke(item: AppManagerActivity.AppItem): Boolean {
        return !AppManagerActivity.isExcluded(this.owner.activity, item)
    }
}
