/*
 * Starts profile, route and favorite loading and answers through the callbacks it is given.
 * loadProfile sends a favorite-key request through a CycleRequest. loadRoutes runs on the app's
 * executor and wires three handlers to one shared dialog cell before starting a host check.
 * loadFavorites answers on the main thread, either from VpnCache.sites or through StartSpeedWork.
 * It reselects the last used route before calling back.
 */
package app.vpn.task

import android.util.Log
import app.dao.ClearProfileLog
import app.dao.VpnSite
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.util.PrefsStore
import app.util.StartSpeedWork
import app.util.TrackUtil
import app.hosts.CycleRequest
import app.hosts.Error
import app.vpn.cache.CheckResultCallback
import app.vpn.cache.DispatchLoadedRoutes
import app.vpn.cache.HostCheckTask
import app.vpn.cache.LoadRoutesFromDb
import app.vpn.cache.PendingCallbackRegistrar
import app.vpn.cache.RouteListHandler
import app.vpn.cache.VpnCache
import app.vpn.service.ProfileCallbacks
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import kotlin.jvm.internal.Ref

object SiteRouteManager : ProfileCallbacks, SiteSelector {

    override fun loadProfile(
        url: String,
        profile: SSProfile,
        callback: (Error) -> Unit
    ) {
        // cycleEnabled is set to true for this request, and the outcome reaches callback through
        // CheckResultCallback.
        CycleRequest(
            request = AddFavoriteKeyTask(profile, url),
            cycleEnabled = true
        ).execute(CheckResultCallback(callback))
    }

    override fun loadRoutes(
        url: ProfileParam,
        callback: (sSProfile: SSProfile?, dialog: SSProfile.IDialog?, error: Error) -> Unit
    ) {
        AppExecutor.instance.executeAsync {
            try {
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_VpnManager", TraceLog.format(ClearProfileLog))
                }
            } catch (e: Exception) {
                // a failing debug log must not stop loading the profile
            }
            // vpnType is emptied at the start of every route load.
            TrackUtil.vpnType = ""
            // All three handlers share this one cell, so a dialog stored by DialogCapture is seen
            // by the other two; it starts as null on every load.
            val dialog = Ref.ObjectRef<SSProfile.IDialog?>()
            dialog.element = null

            val pCallBack = ProfileSelectedHandler(callback, dialog)

            val onResult = DialogResultCallback(callback, dialog)

            val dialogReceiver = DialogCapture(dialog)

            // The host check gets the dialog capturer and both result handlers and is queued as a
            // second async job from inside the first.
            AppExecutor.instance.executeAsync(
                HostCheckTask(
                    url,
                    dialogReceiver,
                    pCallBack,
                    onResult
                )
            )
        }
    }

    override fun loadFavorites(callback: (vpnSites: List<VpnSite>, favorites: List<FavoriteRoute>) -> Unit) {
        // Runs once sites and favorites are loaded; with no sites it selects nothing and only
        // calls back.
        val onLoaded: (List<VpnSite>, List<FavoriteRoute>) -> Unit = { sites, favorites ->
            if (sites.isNotEmpty()) {
                val lastFavoriteId = PrefsStore.getLastFavoriteId()
                // When the stored id equals LAST_FAV's id, only LAST_FAV is selected.
                if (lastFavoriteId != FavoriteRoute.LAST_FAV.id) {
                    // select the site and then the favorite that match the last used route
                    for (cities in sites) {
                        // Site ids are compared as strings. Every matching site is selected, with
                        // no break, while the favorite loop stops at its first match.
                        if (cities.id.toString() == lastFavoriteId) {
                            selectSite(ServeSite(cities))
                        }
                    }
                    for (fr in favorites) {
                        if (fr.id == lastFavoriteId) {
                            selectSite(ServeSite(fr))
                            break
                        }
                    }
                } else {
                    selectSite(ServeSite(FavoriteRoute.LAST_FAV))
                }
            }

            callback.invoke(sites, favorites)
        }

        // When VpnCache.sites already has entries, DispatchLoadedRoutes delivers them to onLoaded.
        // Otherwise StartSpeedWork is given onLoaded wrapped in PendingCallbackRegistrar.
        if (VpnCache.sites.isNotEmpty()) {
            AppExecutor.instance.runOnMainThread(DispatchLoadedRoutes(onLoaded))
        } else {
            AppExecutor.instance.runOnMainThread(
                StartSpeedWork(
                    PendingCallbackRegistrar(onLoaded),
                    LoadRoutesFromDb,
                    RouteListHandler
                )
            )
        }
    }
}
