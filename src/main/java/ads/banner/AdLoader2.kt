/*
 * Declares what the pool and RefreshTask rely on: RefreshTask asks expired and isCoolingDown
 * before replacing a loader, then calls load on the new one, and show hands the ad to a presenter.
 */
package ads.banner

import app.ads.listener.AdListener2

/**
 * A banner or native ad loader held in the BannerPool: loads one ad and shows it in a presenter.
 * The type parameter only ties a loader to a listener kind.
 */
interface AdLoader2<T : AdListener2> {
    fun isLoaded(): Boolean
    /** True when the held ad is too old or the loader failed, so the slot builds a new one. */
    fun expired(): Boolean
    /** True while no new load should replace this loader. */
    fun isCoolingDown(): Boolean
    fun load()
    fun release()
    fun show(presenter: AdPresenter)
}
