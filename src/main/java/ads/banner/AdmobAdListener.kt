/*
 * Receives AdMob load callbacks for one AdmobNativeLoader and writes the failure state back into
 * it. A failure code sets the flags and timestamp that the loader's isCoolingDown and expired
 * read. The code is also passed to banner listeners, translated through AdErrorCode.fromIndex. A
 * click is passed on to listeners of the placement the ad was last shown in.
 */
package ads.banner

import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.NativeListener
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.google.android.gms.ads.AdListener

class AdmobAdListener(val owner: AdmobNativeLoader) : AdListener() {

    override fun onAdClicked() {
        AdmobNativeLoader.log(owner, "onAdClicked")
        // cellId stays empty until show has attached the ad to a presenter, so a click before that
        // notifies no one.
        if (owner.cellId.isNotEmpty()) { // notify clicked

            AdManager.instance.notifyListeners<NativeListener>(owner.cellId, if (owner.isBanner) AdType.NATIVE_BANNER else AdType.NATIVE) {
                it.onAdClosed(AdInfo(owner.cell))
            }
        }
    }

    override fun onAdClosed() {
        AdmobNativeLoader.log(owner, "onAdClosed")
    }

    override fun onAdFailedToLoad(const: Int) {

        when (const) {
            0, 1 -> { // internal error, invalid request
                // Unlike no fill, this flag carries no timestamp, so isCoolingDown treats it as
                // having no time limit.
                owner.internalErrorFailed = true
            }
            3 -> { // no fill
                // The timestamp starts the no-fill cooldown window measured in isCoolingDown; code
                // 2 and any other code set neither flag.
                owner.noFillFailed = true; owner.lastFailedTime = SystemClock.elapsedRealtime()
            }
        }

        owner.apply {
            // Set for every code, so load will not start again and expired reports true.
            owner.loadFailed = true

            AdManager.getInstance().notifyBannerListeners {
                it.onAdFailedToLoad(AdPlatform.ADMOB, AdInfo(cell), AdErrorCode.fromIndex(const))
            }
        }

        AdmobNativeLoader.log(owner, "ad load failed: $const")
    }

    override fun onAdOpened() {
        AdmobNativeLoader.log(owner, "onAdOpened")
    }

}
