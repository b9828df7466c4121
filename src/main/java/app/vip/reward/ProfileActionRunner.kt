/*
 * Defers a connect request: when invoked, it asks the presenter to connect the stored profile from
 * the stored activity.
 */
package app.vip.reward

import com.pv.common.model.SSProfile

class ProfileActionRunner(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val profile: SSProfile,
    private val presenter: VpnPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.connectProfile(activity, profile)
    }
}
