package com.syvonix.connect.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.account.PayType
import app.account.AccountManager
import app.dao.VpnSite
import app.dialog.DialogHelper
import app.dialog.EmptyAction
import app.dialog.FavoriteDeleteDialogAction
import app.format.LogFormatter
import app.hosts.Constant
import app.referral.ui.FavoriteDeleteAction
import app.referral.ui.FavoriteNameSubmitHandler
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.ToastUtil
import app.util.TrackUtil
import app.view.ViewUtils
import app.vpn.env.VpnStateChangedEvent
import app.vpn.ui.SiteListAdapter
import app.vpn.ui.SiteSelectHandler
import com.ad.adarena.AdBanner
import com.syvonix.connect.R
import app.main.sites.SitesView
import com.syvonix.connect.view.presenter.line.VpnSitePresenter
import com.syvonix.connect.view.widget.VpnSiteListView
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite
import com.pv.common.model.VpnState
import org.greenrobot.eventbus.EventBus
import unnamed.FavoriteTipsActions

class VpnSiteActivity : BaseActivity(), SitesView, Constant {
    override fun showSites(site: ServeSite, sites: MutableList<VpnSite>, favs: MutableList<FavoriteRoute>) {
        val adbannerView = findViewById<AdBanner>(R.id.adbanner)
        if(adbannerView!=null) {
            adbannerView.f()
        }
        val accountWrapper = AccountManager.instance.account
        val hasPay = accountWrapper.payType == PayType.PAY
        // fill the favorite slots up with empty routes
        val favCount = if (AppPrefs.instance.prefs.getBoolean("dd_has_pf_already", false)) 4 else 3
        while (favs.size < favCount) {
            favs.add(FavoriteRoute.EMPTY)
        }
        // Paying users are shown only svip sites, while everyone else sees every site.
        vpnSiteListView.setAdapt(SiteListAdapter(site, favs, sites.filter {
            it.svip || !hasPay
        }.toList(), SiteSelectHandler(vpnSiteListView) { vpnSite, hasConnected ->
            if (hasConnected) {
                // Picking the site that is already selected while connected does nothing and keeps
                // the screen open.
                if(vpnSite.siteId.toString() != AppPrefs.instance.selectedSiteId) {
                    ViewUtils.selectServeSite(this@VpnSiteActivity, ServeSite(vpnSite))
                    setResult(Activity.RESULT_OK)
                    TrackUtil.instance.trackCountrySelect(vpnSite.name)
                    finish()
                }
            } else {
                // When not connected, the screen closes first; svip sites then post the premium
                // event and other sites post a state-changed event.
                finish()
                if (vpnSite.svip) {
                    LogFormatter.postPremiumEvent(EventBus.getDefault())
                } else {
                    EventBus.getDefault().post(VpnStateChangedEvent())
                }
            }
        }, {r, action->
                when(action){
                    // Action 0 opens or fills a favourite slot; action 1 asks to delete it.
                    0 ->{
                        // An empty slot can only be filled while connected. A paying user saves
                        // the current profile unless it is already a favourite, and nothing
                        // happens if there is no profile.
                        if(r == FavoriteRoute.EMPTY){
                            if(ViewUtils.vpnController(this@VpnSiteActivity).currentState() == VpnState.Connected){
                                if(AccountManager.instance.account.payType== PayType.PAY){
                                    (ViewUtils.vpnController(this@VpnSiteActivity).currentProfile())?.let { profile ->
                                        if(profile.favoriteRoute){
                                            ToastUtil.instance.showToastRes(R.string.favorite_already_in_current_fav)
                                        }else{
                                            DialogHelper.showSiteNameDialog(this@VpnSiteActivity, FavoriteNameSubmitHandler(profile, this))
                                        }
                                    }
                                }else{//普通用户收藏
                                    DialogHelper.showFavoriteTipsDialog(this@VpnSiteActivity, FavoriteTipsActions.ADD_FAVORITE)
                                }
                            }else{
                                DialogHelper.showSvipTipsDialog(this@VpnSiteActivity, EmptyAction.INSTANCE)
                            }
                        }else{
                            // A saved favourite can only be used by paying users; others get the
                            // tips dialog.
                            if(AccountManager.instance.account.payType== PayType.PAY){
                                ViewUtils.selectServeSite(this@VpnSiteActivity, ServeSite(r))
                                setResult(Activity.RESULT_OK)
                                TrackUtil.instance.trackCountrySelect(r.id)
                                finish()
                            }else{
                                DialogHelper.showFavoriteTipsDialog(this@VpnSiteActivity, FavoriteTipsActions.USE_FAVORITE)
                            }
                        }
                    }
                    1 ->{
                        AppExecutor.instance.runOnMainThread(FavoriteDeleteDialogAction(this@VpnSiteActivity, FavoriteDeleteAction(this, r)))
                    }
                }
        }))
        val adbanner = findViewById<AdBanner>(R.id.adbanner)
        if(adbanner!=null) {
            adbanner.g(this)
        }
    }

    /**
     * Resolved on first use, so it must not be touched before setContentView in onCreate.
     */
    private val vpnSiteListView: VpnSiteListView by lazy {
        findViewById<VpnSiteListView>(R.id.site_list_view)
    }

    private val present by lazy {
        VpnSitePresenter()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vpn_site_layout)
        // The view is attached before loadSites is called.
        present.view = this
        present.loadSites()
        var onbutton = findViewById<View>(R.id.go_premium)
        val accountWrapper = AccountManager.instance.account
        // The premium button only works when the account can upgrade; otherwise it is hidden.
        if(accountWrapper.accountInfo.canUpgrade()){
            onbutton.setOnClickListener {
               finish()
               LogFormatter.postPremiumEvent(EventBus.getDefault())
           }
       }else{
           onbutton.visibility = View.GONE
       }
    }
}
