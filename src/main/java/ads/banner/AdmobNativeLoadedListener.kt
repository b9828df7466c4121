/*
 * Receives the loaded native ad from AdMob and stores it on the owning loader, which makes
 * isLoaded true while the expiry check passes. It then calls markLoaded and tells banner listeners
 * the ad was refreshed.
 */
package ads.banner

import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.model.AdPlatform
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdmobNativeLoadedListener(val owner: AdmobNativeLoader) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(iNativeAd: UnifiedNativeAd?) {
        AdmobNativeLoader.log(owner,"on ad loaded")
        owner.apply {

            nativeAd = iNativeAd
            this.markLoaded()
            AdManager.getInstance().notifyBannerListeners { // notify loaded
                it.onAdRefreshed(AdPlatform.ADMOB, AdInfo(cell))
            }
        }
    }
}
