/*
 * Shows the server picker. onCreate inflates the layout, binds a SitesPresenter to this activity
 * and asks it to load sites, and the presenter hands the data back through showSites, which builds
 * the list adapter. The adapter gets two callbacks, one for tapping a server and one for acting on
 * a favorite route slot. Either callback may pick a site through ViewUtils.selectServeSite, open a
 * dialog, post an EventBus event or close the screen.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.account.PayType
import app.account.AccountManager
import app.account.canUpgrade
import app.account.payType
import app.dao.VpnSite
import app.dialog.DialogHelper
import app.dialog.EmptyAction
import app.dialog.FavoriteDeleteDialogAction
import app.hosts.Constant
import app.referral.ui.ActivityHolder
import app.referral.ui.FavoriteDeleteAction
import app.referral.ui.FavoriteNameSubmitHandler
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.ToastUtil
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.selectServeSite
import app.util.vpnController
import app.vpn.env.EnvEmptyHolderFour
import app.vpn.env.VpnStateChangedEvent
import app.vpn.ui.Adapt
import app.vpn.ui.SiteSelectHandler
import com.ad.adarena.AdBanner
import com.syvonix.connect.R
import app.main.sites.SitesView
import app.main.sites.SitesPresenter
import com.syvonix.connect.view.widget.VpnSiteListView
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite
import com.pv.common.model.VpnState
import org.greenrobot.eventbus.EventBus
import unnamed.EventPosterTask

class VpnSiteActivity : BaseActivity(), SitesView, ActivityHolder, Constant {
    override val activity: Activity get() = this

    /**
     * Rebuilds the whole list from the presenter's data. The ad banner is released first and
     * loaded again only after the new adapter is set, and both steps are skipped if the layout has
     * no banner.
     */
    override fun showSites(site: ServeSite, sites: MutableList<VpnSite>, favs: MutableList<FavoriteRoute>) {
        val adbannerView = findViewById<AdBanner>(R.id.adbanner)
        if(adbannerView!=null) {
            adbannerView.releaseAd()
        }
        val accountWrapper = AccountManager.instance.account
        val hasPay = accountWrapper.payType == PayType.PAY
        // fill the favorite slots up with empty routes
        val favCount = if (AppPrefs.instance.prefs.getBoolean("dd_has_pf_already", false)) 4 else 3
        // Pads favs in place with FavoriteRoute.EMPTY up to 3 or 4 entries, depending on the
        // stored flag. A list already at or above that size is left as is, so with the flag false
        // and 2 favorites one empty slot is added.
        while (favs.size < favCount) {
            favs.add(FavoriteRoute.EMPTY)
        }
        // A paying account sees only sites with isSvip set, and any other account sees every site.
        // For example, with hasPay true a list of one svip and two non-svip sites shrinks to the
        // single svip one.
        vpnSiteListView.setAdapt(Adapt(site, favs, sites.filter {
            it.isSvip || !hasPay
        }.toList(), SiteSelectHandler(vpnSiteListView) { vpnSite, hasConnected ->
            if (hasConnected) {
                if(vpnSite.id.toString() != AppPrefs.instance.selectedSiteId) {
                    ViewUtils.selectServeSite(this@VpnSiteActivity, ServeSite(vpnSite))
                    setResult(Activity.RESULT_OK)
                    TrackUtil.instance.trackSelectCountry(vpnSite.name)
                    finish()
                }
            } else {
                // When not connected, the screen closes first and then an event is posted, chosen
                // by whether the tapped site is svip.
                finish()
                if (vpnSite.isSvip) {
                    EventBus.getDefault().post(EnvEmptyHolderFour())
                } else {
                    EventBus.getDefault().post(VpnStateChangedEvent())
                }
            }
        }, { r: FavoriteRoute, action: Int ->
                when(action){
                    // Action 0 on an empty slot needs a connected VPN and a paying account, and a
                    // null current profile makes it a no-op. A profile already flagged as favorite
                    // only gets a toast; otherwise a naming dialog saves it.
                    0 ->{
                        if(r == FavoriteRoute.EMPTY){
                            if(ViewUtils.vpnController(this@VpnSiteActivity).state == VpnState.Connected){
                                if(AccountManager.instance.account.payType== PayType.PAY){
                                    (ViewUtils.vpnController(this@VpnSiteActivity).profile)?.let { profile ->
                                        if(profile.favoriteRoute){
                                            ToastUtil.instance.showToastRes(R.string.favorite_already_in_current_fav)
                                        }else{
                                            DialogHelper.showSiteNameDialog(this@VpnSiteActivity, FavoriteNameSubmitHandler(profile, this))
                                        }
                                    }
                                }else{//普通用户收藏
                                    DialogHelper.showFavoriteTipsDialog(this@VpnSiteActivity, EventPosterTask.MODE_ZERO)
                                }
                            }else{
                                DialogHelper.showSvipTipsDialog(this@VpnSiteActivity, EmptyAction)
                            }
                        }else{
                            // Action 0 on a filled slot selects that route for paying accounts and
                            // closes with RESULT_OK. Other accounts get the favorite tips dialog
                            // in the other mode.
                            if(AccountManager.instance.account.payType== PayType.PAY){
                                ViewUtils.selectServeSite(this@VpnSiteActivity, ServeSite(r))
                                setResult(Activity.RESULT_OK)
                                TrackUtil.instance.trackSelectCountry(r.id)
                                finish()
                            }else{
                                DialogHelper.showFavoriteTipsDialog(this@VpnSiteActivity, EventPosterTask.MODE_ONE)
                            }
                        }
                    }
                    1 ->{
                        // Action 1 opens the delete confirmation on the main thread; any other
                        // action value is ignored.
                        AppExecutor.instance.runOnMainThread(FavoriteDeleteDialogAction(this@VpnSiteActivity, FavoriteDeleteAction(this, r)))
                    }
                }
        }))
        val adbanner = findViewById<AdBanner>(R.id.adbanner)
        if(adbanner!=null) {
            adbanner.loadAd(this)
        }
    }

    /**
     * Looked up once on first use, which must come after setContentView in onCreate.
     */
    private val vpnSiteListView: VpnSiteListView by lazy {
        findViewById<VpnSiteListView>(R.id.site_list_view)
    }

    val present by lazy {
        SitesPresenter()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vpn_site_layout)
        // The view is attached before loadSites so the presenter has a target for showSites.
        present.view = this
        present.loadSites()
        var onbutton = findViewById<View>(R.id.go_premium)
        val accountWrapper = AccountManager.instance.account
        // Only accounts that can upgrade see the premium button. Tapping it closes this screen and
        // posts the same event as tapping an svip site while disconnected.
        if(accountWrapper.accountInfo.canUpgrade()){
            onbutton.setOnClickListener {
               finish()
               EventBus.getDefault().post(EnvEmptyHolderFour())
           }
       }else{
           onbutton.visibility = View.GONE
       }
    }
}
