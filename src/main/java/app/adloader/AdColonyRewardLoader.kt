/*
 * Loads and shows AdColony rewarded interstitials for one ad cell and reports each SDK event to
 * AdManager listeners registered under the loader's uuid. The constructor records the cell in
 * companion maps keyed by zone id. AdColony sends rewards through one process-wide reward listener
 * that receives only the zone id, and RewardEarnedListener uses these maps to find the uuid and
 * cell again. load() runs on the main thread. It returns early while a recent no-fill or an
 * unexpired ad exists; otherwise it destroys any old ad and requests a new one with the shared
 * options and listener.
 */
package app.adloader

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.RewardListener
import app.ads.model.AdCell
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone

class AdColonyRewardLoader(cell: AdCell, uuid: String, config: AdConfig2) : AdLoader2<RewardListener> {

    private var zoneId = ""
    private lateinit var metadata: AdInfo
    private var uuid = ""
    private val manager: AdConfig2 = config
    private var ad: AdColonyInterstitial? = null

    /**
     * Shared by every request from this loader; init turns off both SDK dialogs.
     */
    private val options = AdColonyAdOptions()
    /**
     * One inner listener serves all requests, so callbacks read the loader's current uuid,
     * metadata and ad.
     */
    private val listener = AdColonyListener()

    /**
     * Marks a no-fill, not a loaded ad; no code here resets it, so the backoff ends only through
     * the ten-minute time check.
     */
    private var loaded = false
    private var loadedAtMillis = 0L

    init {
        options.enableConfirmationDialog(false).enableResultsDialog(false)

        // A later loader with the same zone id overwrites these entries, so rewards for that zone
        // then go to the newer uuid and cell.
        uuidByZone[cell.id] = uuid
        indexByZone[cell.id] = cell.priority
        configByZone[cell.id] = cell

        zoneId = cell.id
        metadata = AdInfo(cell)
        this.uuid = uuid
        val vdp = manager.testDevices[AdPlatform.ADMOB] ?: ArrayList()
        val app_options = AdColonyAppOptions().setKeepScreenOn(true).setUserID(manager.androidId)

        // Casts config.context directly to Application, so that context must itself be the
        // Application.
        AdColony.configure(
            config.context as Application,
            app_options,
            manager.getUnitId(AdPlatform.ADCOLONY),
            zoneId
        )
    }

    override fun show(activity: Activity): Boolean {
        return try {
            ad?.show() ?: false
        } catch (error: Exception) {
            false
        }
    }

    override fun isLoaded(): Boolean {
        val interstitial = ad
        return interstitial != null && !interstitial.isExpired
    }

    override fun load() = manager.runOnMainThread {
        if (isLoadFresh()) {
            logStatus("no fill and not loader")
            return@runOnMainThread
        }

        if (isLoaded()) {
            logStatus("can show and not loaded")
            return@runOnMainThread
        }

        AmpSupport.trackAdRequest(AdPlatform.ADCOLONY, AdType.REWARD)

        val zoneId = this.zoneId
        val ad = this.ad
        // Reached only when isLoaded() is false, so any ad held here is already expired; it is
        // destroyed and cleared before the new request.
        ad?.destroy()
        this.ad = null
        logStatus("load begin")
        AdColony.requestInterstitial(zoneId, listener, options)
    }

    override fun needsDelay(): Boolean {
        return isLoadFresh()
    }

    // True while the last no-fill happened less than ten minutes ago.
    fun isLoadFresh(): Boolean {
        // Example: after a no-fill at elapsed 50,000 ms, loads are skipped until 650,000 ms.
        return loaded && SystemClock.elapsedRealtime() - loadedAtMillis < 10 * 60 * 1000
    }

    // Builds the status line; it is not written anywhere.
    private fun logStatus(message: String) {
        StringBuilder("AdcolonyRewardLoader - ").apply {
            append(uuid).apply { append(" - ") }.append(message)
                .apply { append(" - [isExpired: ") }.apply { append(ad?.isExpired) }.apply { append(" ]") }
                .toString()
        }
    }


    /**
     * Inner class, so its callbacks set the loader's ad and no-fill state directly and forward
     * events under the loader's uuid.
     */
    private inner class AdColonyListener : AdColonyInterstitialListener() {
        override fun onRequestNotFilled(zone: AdColonyZone?) {
            logStatus("no filled")
            loaded = true
            loadedAtMillis = SystemClock.elapsedRealtime()
            AdManager.instance().run {
                notifyListeners<RewardListener>(uuid, AdType.REWARD) { l -> l.onAdFailed(metadata, AdErrorCode.NO_FILL) }
            }
        }

        override fun onClosed(ad: AdColonyInterstitial?) {
            logStatus("onClosed")
            AdManager.instance().run {
                notifyListeners<RewardListener>(uuid, AdType.REWARD) { l -> l.onAdClosed(metadata) }
            }
        }

        override fun onExpiring(ad: AdColonyInterstitial?) {
            logStatus("onExpiring")
            // Asks for a replacement; load() still returns early while isLoaded() sees the current
            // ad as unexpired.
            load()
        }

        override fun onOpened(ad: AdColonyInterstitial?) {
            logStatus("on open")
            AdManager.instance().run {
                // Listeners get onUserEarnedReward as soon as the ad opens, with true and an error
                // code created from -1; the SDK reward callback is routed separately, in the
                // companion below.
                notifyListeners<RewardListener>(uuid, AdType.REWARD) { l ->
                    l.onUserEarnedReward(metadata, true, AdErrorCode.create(-1))
                }
            }
        }

        override fun onLeftApplication(ad: AdColonyInterstitial?) {
            logStatus("left application")
        }

        override fun onClicked(ad: AdColonyInterstitial?) {
            logStatus("onClicked")
        }

        override fun onRequestFilled(ad: AdColonyInterstitial?) {
            // Stores the ad on the loader before listeners hear onAdLoaded.
            this@AdColonyRewardLoader.ad = ad
            logStatus("onRequestFilled")
            AdManager.instance().run {
                notifyListeners<RewardListener>(uuid, AdType.REWARD) { l -> l.onAdLoaded(metadata) }
            }
        }
    }

    companion object {
        /**
         * Maps a zone id to the uuid of the loader registered last for it; reward callbacks use it
         * to find their listeners.
         */
        val uuidByZone = mutableMapOf<String, String>()
        val indexByZone = mutableMapOf<String, Int>()
        val configByZone = mutableMapOf<String, AdCell>()

        init {
            // Runs once when the class is initialised, so the process-wide reward listener is in
            // place before any loader registers its zone.
            AdColony.setRewardListener(RewardEarnedListener)
        }

        object RewardEarnedListener : AdColonyRewardListener {
            override fun onReward(event: AdColonyReward) {
                val zone = event.zoneID
                StringBuilder("ad reward earned: ").append(zone).append(" - ")
                    .append(uuidByZone[zone]).toString()
                // Rewards for unregistered zones are dropped; otherwise each listener for the uuid
                // gets onAdClicked with an AdInfo rebuilt from the stored cell, or nothing if no
                // cell is stored.
                uuidByZone[zone]?.let { uuid ->
                    AdManager.instance().run {
                        notifyListeners<RewardListener>(uuid, AdType.REWARD) { l ->
                            configByZone[zone]?.let { config ->
                                l.onAdClicked(AdInfo(config))
                            }
                        }
                    }
                }
            }
        }
    }
}
