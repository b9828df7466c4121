/*
 * A LinearLayout header for the VPN screen that shows connection state, the VIP badge, the premium
 * button and the current site, and sizes its buttons to fit the screen. Callers push connection
 * changes through state or setState; applyState then updates the toggle, the status view, the tips
 * and the PC icon together. Account events and EventBus messages arrive only while the view is
 * attached, and each refreshes the badge or the connecting tip. Clicks go out through the lambdas
 * given to setListeners, and connect taps pass through handleTap so repeats are ignored while
 * connecting.
 */
package com.syvonix.connect.view.widget

import app.base.core.log.LogContent
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.AccountEvent
import app.account.AccountManager
import app.account.AccountProvider
import app.account.AuthResult
import app.account.PayType
import app.account.isValid
import app.account.isVip
import app.account.canUpgrade
import app.account.payType
import app.hosts.Constant
import app.vpn.task.ConfigManager
import app.log.LogFlags
import app.log.TraceLog
import app.model.IntHolder
import app.util.AppExecutor
import app.util.NetworkChecker
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.bindView
import app.util.currentSite
import app.util.ifElse
import app.util.runIf
import app.vpn.env.EnvEmptyHolder
import app.vpn.env.EnvEmptyHolderFour
import com.syvonix.connect.R
import com.pv.account.ui.ChannelTimeView
import com.pv.common.log.LogView
import com.pv.common.model.ServeSite
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VpnHeadView : LinearLayout, Constant {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Children are resolved by id through bindView, so they are usable from onFinishInflate
     * onward.
     */
    private val more: View by bindView(R.id.vpn_more)
    private val vip: TextView by bindView(R.id.vpn_vip)
    private val pcModule: ImageView by bindView(R.id.pc_module)
    private val vipContainer: View by bindView(R.id.vpn_id_container)
    private val vpnToggle: VpnStartView by bindView(R.id.vpn_toggle)
    private val goPremer: TextView by bindView(R.id.main_go_premium)
    private val vpnSiteItem: VpnSiteItemView by bindView(R.id.vpn_site_item_view)
    private val freeItemView: FreeVpnItemView by bindView(R.id.free_item_view)
    private val connectStateView: VpnConnectView by bindView(R.id.connect_state_view)
    private val connectTipView: View by bindView(R.id.connect_tip)
    private val countTimeTip: ChannelTimeView by bindView(R.id.count_time_tip)
    private val halfQuiteTip: View by bindView(R.id.half_quite_tips)
    private val protoModelView: View by bindView(R.id.proto_model)
    /**
     * Full-size dimensions in pixels; resetLayoutHeights restores them and adjustLayoutHeights
     * scales them down.
     */
    private val firstTop by lazy { resources.getDimensionPixelSize(R.dimen.btn_start_margin_top) }
    private val btnHeight by lazy { resources.getDimensionPixelSize(R.dimen.dimen_btn_height) }
    private val btnLineSpace by lazy { resources.getDimensionPixelSize(R.dimen.dimen_main_btn_line_space) }

    var state: ConnectState = ConnectState.DEFAULT
        /**
         * JvmName keeps this setter's JVM name from clashing with the setState(value) method
         * below. The view update is handed to runOnMainThread, so callers only assign the value
         * and the widgets follow.
         */
        @JvmName("assignState") set(value) {
            field = value
            AppExecutor.instance.runOnMainThread { applyState(value) }
        }

    /**
     * Set by setListeners. Reading toggle calls the connect action directly, without the
     * repeat-tap guard in handleTap.
     */
    private var cancelAction: (() -> Unit) = {}
    /** The connect tap given to setListeners. */
    val toggle: () -> Unit
        get() = cancelAction
    /**
     * Set by each accepted connect tap. It is cleared when applyState reaches DEFAULT, CONNECTED
     * or FAILED, or when handleTap sees one of those states.
     */
    private var tapPending = false

    enum class ConnectState {
        DEFAULT,
        CONNECTING,
        CONNECTED,
        FAILED
    }

    private val accountEvents = arrayOf(AccountEvent.GRADE_CHANGE, AccountEvent.ACCOUNT_SYNC_SUCCESS)
    /**
     * GRADE_CHANGE is routed through runOnMainThread, but ACCOUNT_SYNC_SUCCESS calls
     * updateVipBadge on the calling thread. Other events are ignored.
     */
    private val accountListener: (AccountProvider, AccountEvent, AuthResult) -> Unit = { _, event, _ ->
        when (event) {
            AccountEvent.GRADE_CHANGE -> AppExecutor.instance.runOnMainThread { updateVipBadge() }
            AccountEvent.ACCOUNT_SYNC_SUCCESS -> updateVipBadge()
            else -> {}
        }
    }

    /**
     * Paired with onDetachedFromWindow, so bus and account callbacks reach only an attached view.
     * isInEditMode skips AccountManager in the layout editor preview.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        if (!isInEditMode) {
            AccountManager.instance.updateListeners(accountEvents, accountListener, true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        if (!isInEditMode) {
            AccountManager.instance.updateListeners(accountEvents, accountListener, false)
        }
    }

    /**
     * Delivered on the main thread. The tip id is applied only during CONNECTING, so late messages
     * cannot overwrite tips shown in other states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectTip(tip: IntHolder) {
        runIf(state == ConnectState.CONNECTING) {
            connectStateView.setTipText(tip.value)
        }
    }

    fun showCountTime(show: Boolean) {
        AppExecutor.instance.runOnMainThread {
            ifElse(show, { countTimeTip.visibility = View.VISIBLE }, { countTimeTip.visibility = View.GONE })
        }
    }

    /**
     * The site click posts EnvEmptyHolder except while CONNECTING. protoModelView's visibility
     * must be settled before adjustLayoutHeights, because that method sums only the visible
     * buttons.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!isInEditMode) {
            updateVipBadge()
        }
        countTimeTip.setIcon(R.drawable.left_time_icn)
        goPremer.setOnClickListener {
            EventBus.getDefault().post(EnvEmptyHolderFour())
            TrackUtil.instance
            Bundle()
        }
        bindSite(ViewUtils.currentSite(this))
        vpnSiteItem.setOnClickListener {
            if (state != ConnectState.CONNECTING) {
                EventBus.getDefault().post(EnvEmptyHolder())
            }
        }
        protoModelView.visibility = if (ConfigManager.instance.isGoogleVersionSupported()) View.VISIBLE else View.GONE
        adjustLayoutHeights()
    }

    // Shrinks the buttons (down to 5/6 of their size) when the screen is too short to fit them.
    fun adjustLayoutHeights(){
        // When the session is not valid, the full sizes are restored and no scaling is applied.
        val account = AccountManager.instance.account
        if(account.session.isValid()){
            var targetHeight = firstTop
            if(vpnToggle.visibility == View.VISIBLE){
                targetHeight += (btnHeight + btnLineSpace)
            }
            if(goPremer.visibility == View.VISIBLE){
                targetHeight += (btnHeight + btnLineSpace)
            }
            if(vpnSiteItem.visibility == View.VISIBLE){
                targetHeight += (btnHeight + btnLineSpace)
            }
            if(protoModelView.visibility == View.VISIBLE){
                targetHeight += (btnHeight + btnLineSpace)
            }

            if(freeItemView.visibility == View.VISIBLE){
                targetHeight += btnHeight
            }
            val metrics = resources.displayMetrics
            // Each dp value is converted and truncated separately. At density 3, 278dp gives 834
            // and 30dp gives 90, so realRateDis is 744.
            val realRateDis = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 278f, metrics).toInt() -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt()
            val screenHeight = metrics.heightPixels.toFloat()
            // Height left after a block that is 488/500 of the screen width. A 1080×2340 screen
            // gives 2340 − 1054.08 = 1285.92.
            val availableHeight = screenHeight - metrics.widthPixels * 488f/500
            val requiredHeight = (realRateDis + targetHeight).toFloat()

            if(availableHeight > requiredHeight){
                resetLayoutHeights()
            }else{
                // The shortfall is taken from targetHeight, and the ratio is floored at 5/6.
                // Example: targetHeight 600 with a 50 px shortfall gives 0.9167. A 300 px
                // shortfall gives 0.5, which is clamped to 0.8333, so btnHeight 150 becomes 124
                // after toInt.
                val scale = max((targetHeight - (requiredHeight - availableHeight))/targetHeight, 0.8333333f)
                // vpnToggle is resized whatever its visibility. The other views are resized only
                // when visible, and hidden ones keep their last params.
                applyLayoutParams(vpnToggle, (btnHeight * scale).toInt(), (firstTop * scale).toInt())
                if(goPremer.visibility == View.VISIBLE){
                    applyLayoutParams(goPremer, (btnHeight * scale).toInt(), (btnLineSpace * scale).toInt())
                }
                if(vpnSiteItem.visibility == View.VISIBLE){
                    applyLayoutParams(vpnSiteItem, (btnHeight * scale).toInt(), (btnLineSpace * scale).toInt())
                }
                if(protoModelView.visibility == View.VISIBLE){
                    applyLayoutParams(protoModelView, (btnHeight * scale).toInt(), (btnLineSpace * scale).toInt())
                }

                if(freeItemView.visibility == View.VISIBLE){
                    applyLayoutParams(freeItemView, (btnHeight * scale).toInt(), (btnLineSpace * scale).toInt())
                }
            }
        }else{
            resetLayoutHeights()
        }
    }

    /**
     * Mirrors the scaled branch at full size. vpnToggle always gets firstTop as its margin, and
     * each visible view below it gets btnLineSpace.
     */
    private fun resetLayoutHeights(){
        applyLayoutParams(vpnToggle, btnHeight, firstTop)
        if(goPremer.visibility == View.VISIBLE){
            applyLayoutParams(goPremer, btnHeight, btnLineSpace)
        }
        if(vpnSiteItem.visibility == View.VISIBLE){
            applyLayoutParams(vpnSiteItem, btnHeight, btnLineSpace)
        }

        if(protoModelView.visibility == View.VISIBLE){
            applyLayoutParams(protoModelView, btnHeight, btnLineSpace)
        }

        if(freeItemView.visibility == View.VISIBLE){
            applyLayoutParams(freeItemView, btnHeight, btnLineSpace)
        }
    }

    /**
     * Null params, or params that are not LinearLayout.LayoutParams, throw here and are swallowed.
     * In that case v.layoutParams is not reassigned, so this call does not trigger a relayout.
     */
    private fun applyLayoutParams(v: View, height: Int, topMargin: Int){
        val layoutParams = v.layoutParams
        try {
            layoutParams.height = height
            (layoutParams as LinearLayout.LayoutParams).topMargin = topMargin
            v.layoutParams = layoutParams
        }catch (ex: Exception){
            // views without linear layout params keep their size
        }
    }

    /**
     * Fills the site row with the site's name and icon, plus the dropdown indicator drawable.
     */
    fun bindSite(site: ServeSite) {
        ViewUtils.showSiteName(vpnSiteItem, site)
        ViewUtils.showSiteIcon(vpnSiteItem, site)
        vpnSiteItem.setMore(R.drawable.xiala)
    }

    fun setListeners(
        onMoreClick: () -> Unit,
        onVipClick: () -> Unit,
        onConnectTap: () -> Unit,
        onPcModuleClick: () -> Unit,
        onProtoModelClick: () -> Unit,
        onToggleSecondary: () -> Unit
    ) {
        // Both the status view and the toggle's first listener go through handleTap, so they share
        // one tapPending guard.
        cancelAction = onConnectTap
        more.setOnClickListener { onMoreClick() }
        vipContainer.setOnClickListener { onVipClick() }
        connectStateView.setOnClickListener { handleTap(onConnectTap) }
        vpnToggle.setClickListeners({ handleTap(onConnectTap) }, onToggleSecondary)
        findViewById<View>(R.id.pc_module_container).setOnClickListener { onPcModuleClick() }
        protoModelView.setOnClickListener { onProtoModelClick() }
    }

    /**
     * The text is chosen only when shown. PayType.PAY accounts get the renewal label and all
     * others get Go Premium.
     */
    fun updateGoPremer(show: Boolean) {
        goPremer.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            val account = AccountManager.instance.account
            if (account.payType == PayType.PAY) {
                goPremer.setText(R.string.mainland_vip_renewal)
            } else {
                goPremer.setText(R.string.nav_go_premium)
            }
        }
    }

    /**
     * The first tap sets tapPending and runs onTap. A later tap runs only if the state has settled
     * meanwhile. While CONNECTING, every repeat returns early. A tap in CONNECTED is also logged
     * as a cancel before onTap runs.
     */
    fun handleTap(onTap: () -> Unit) {
        if (tapPending) {
            if (LogFlags.verbose) {
                LogView.log(" | " + LogContent.text { "tl-1: $tapPending" })
            }

            // a pending tap is released once the connection has settled
            if (state == ConnectState.DEFAULT || state == ConnectState.CONNECTED || state == ConnectState.FAILED) {
                tapPending = false
            }
            if (tapPending) return
        }
        tapPending = true
        if (state == ConnectState.CONNECTED) {
            TrackUtil.instance.log("trackTapCancelEvent: ")
        }
        onTap()
    }

    /**
     * Starts from defaults (no tip id, half tip hidden, white scan icon), and each branch
     * overrides what its state needs. CONNECTING keeps tipRes at −1 and leaves tapPending set,
     * which is what blocks repeat taps.
     */
    private fun applyState(target: ConnectState) {
        if (LogFlags.debug) {
            Log.d("${LogFlags.tagPrefix}_VpnHeadView", LogContent.text { "state = $target" })
        }
        var tipRes = -1
        var halfTipVisibility = View.GONE
        var iconRes = R.drawable.scan_white
        vpnToggle.applyState(target)
        when (target) {
            ConnectState.DEFAULT -> {
                connectStateView.setState(VpnConnectView.ViewState.DEFAULT)
                tipRes = R.string.tip_tap_to_connect
                tapPending = false
                iconRes = R.drawable.scan
            }
            ConnectState.CONNECTING -> {
                connectStateView.setState(VpnConnectView.ViewState.CONNECTING)
                // The half tip takes this head view's own visibility, so it appears only if the
                // header itself is visible.
                halfTipVisibility = visibility
            }
            ConnectState.CONNECTED -> {
                connectStateView.setState(VpnConnectView.ViewState.CONNECTED)
                tapPending = false
                countTimeTip.refreshTime()
            }
            ConnectState.FAILED -> {
                connectStateView.setState(VpnConnectView.ViewState.FAILED)
                // FAILED shows retry when a network is available, and the no-wifi text when none
                // is.
                ifElse(
                    NetworkChecker.instance.isNetworkAvailable(),
                    { tipRes = R.string.retry },
                    { tipRes = R.string.no_wifi }
                )
                tapPending = false
                iconRes = R.drawable.scan
            }
        }
        connectTipView.visibility = if (target == ConnectState.CONNECTED) View.VISIBLE else View.GONE
        // The time left shows while connected (VpnHeadAction's show and hide).
        showCountTime(target == ConnectState.CONNECTED)
        connectStateView.setTipText(tipRes, -1)
        halfQuiteTip.visibility = halfTipVisibility
        pcModule.setImageResource(iconRes)
    }

    /**
     * Called on inflate and on account events, so the badge and the premium button follow the
     * current account.
     */
    private fun updateVipBadge() {
        showVipTag(AccountManager.instance.account.accountInfo.isVip())
        // Go Premium (or renewal) for an account that may still buy.
        updateGoPremer(AccountManager.instance.account.accountInfo.canUpgrade())
    }

    fun showVipTag(show: Boolean) {
        val account = AccountManager.instance.account
        // Accounts whose PayType has ordinal 0 get the vip_normal_color tint; every other type has
        // its tint cleared.
        if (account.payType.ordinal != 0) {
            vip.setBackgroundTintList(null)
        } else {
            vip.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.vip_normal_color)))
        }
        // Visibility follows show, independently of the tint chosen above.
        vip.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Same effect as assigning state, including the main-thread refresh in the setter.
     */
    fun setState(value: ConnectState) {
        state = value
    }

    /** Called with false when the screen stops; the head view keeps nothing running then. */
    fun runIfEnabled(enabled: Boolean) {
    }
}
