/*
 * Forwards SDK callbacks for one AdColonyInterstitialLoader to its interstitial listeners in
 * AdManager. Each override writes a labelled line through logStatus and passes the session's
 * metadata. Only two overrides change the session: f stores the delivered ad on session.ad, and g
 * sets noFill and stamps noFillTime with elapsedRealtime. c only logs.
 */
package app.adloader

import android.os.SystemClock
import app.ads.listener.AdManager
import app.ads.model.AdErrorCode
import app.ads.model.AdType

class SessionAdListener(val session: AdColonyInterstitialLoader) : c.d.a.j() {

    override fun a(instance: c.d.a.i?) {
        logStatus(session,"onClicked")

        AdManager.instance.notifyListeners(session.uuid,AdType.INTERSTITIAL){
            it.onAdClicked(session.metadata)
        }
    }

    override fun b(instance: c.d.a.i?) {
        logStatus(session,"onClosed")

        AdManager.instance.notifyListeners(session.uuid,AdType.INTERSTITIAL){
            it.onAdClosed(session.metadata)
        }
    }

    override fun c(instance: c.d.a.i?) {
        logStatus(session,"onExpiring")
    }

    override fun e(instance: c.d.a.i?) {
        logStatus(session,"onOpened")

        AdManager.instance.notifyListeners(session.uuid,AdType.INTERSTITIAL){
            it.onAdOpened(session.metadata)
        }
    }

    override fun f(ad: c.d.a.i?) {
        logStatus(session,"onRequestFilled")

        // The ad is stored before listeners hear onAdLoaded, so a listener that reacts at once
        // already finds session.ad set.
        session.ad = ad

        AdManager.instance.notifyListeners(session.uuid,AdType.INTERSTITIAL){
            it.onAdLoaded(session.metadata)
        }
    }

    override fun g(error: c.d.a.m?) {
        logStatus(session,"onRequestNotFilled")
        // Every call to g counts as a no-fill: the error argument is not examined, and listeners
        // always receive AdErrorMapper.noFill().
        session.noFill = true
        session.noFillTime = SystemClock.elapsedRealtime()

        AdManager.instance.notifyListeners(session.uuid,AdType.INTERSTITIAL){
            it.onAdFailed(session.metadata, AdErrorCode.AdErrorMapper.noFill())
        }
    }
}
