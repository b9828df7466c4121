/*
 * Builds a referral screen that shows commission totals, a level badge, the invite code with copy
 * and share actions, friend counts per tier, per-level rate texts and the withdrawable amount.
 * onCreate wires the click listeners, shows placeholder rate labels, starts refreshAccount and
 * registers with EventBus; onDestroy unregisters. After the account refresh, fetchReferInfo either
 * requests referral details through a handler that receives this activity or falls back to
 * showNoInviteCodePage with zero values. bindReferInfo fills every section, is also reached
 * through ReferInfoHolder events, and stores refererInfo, which the share and invite-detail clicks
 * read later.
 */
package com.syvonix.connect.view

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView

import app.account.AccountManager
import app.dialog.TaskCounter
import app.util.ViewUtils
import app.util.bindView
import app.hosts.Constant
import app.vpn.task.RefererApi
import app.log.LogFlags
import app.log.TraceLog
import app.vpn.env.ReferInfoHolder
import app.referral.helper.ChooseIdAction
import app.referral.ui.InviteDetailStartAction
import app.referral.ui.PhoneCodeSubmitListener
import app.referral.ui.ProtoBackPressCallback
import app.referral.ui.ProtoInviteClickListener
import app.referral.ui.ProtoRetryClickListener
import app.referral.ui.ReferCodeResult
import app.referral.ui.ReferInfoResultHandler
import app.share.ShareSettings
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.CurrencyFormatter
import app.util.ToastUtil

import com.syvonix.connect.App
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.WarnView
import com.pv.common.model.RefererInfo
import com.pv.common.widget.Title

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProtoActivity : ReferBaseActivity(), Constant {

    /**
     * Last value passed to bindReferInfo, and null until that runs; showNoInviteCodePage does not
     * reset it, so a value bound earlier stays visible to the share and invite-detail clicks.
     */
    var refererInfo: RefererInfo? = null
    /**
     * Level badge drawables keyed 1 to 5; setLeverBackground falls back to leveral_1 for any other
     * key, so level 0 or 7 shows the level-1 badge.
     */
    private val leveralDrawables = SparseIntArray().apply {
        put(1, R.drawable.leveral_1)
        put(2, R.drawable.leveral_2)
        put(3, R.drawable.leveral_3)
        put(4, R.drawable.leveral_4)
        put(5, R.drawable.leveral_5)
    }

    /**
     * Three percentages per level, for first-, second- and third-tier friends; level 3 yields 20%,
     * 10% and 5%. setLevelDescriptions reads it only for keys 1 to 5, so get never returns null
     * there.
     */
    private val levelRates = SparseArray<List<Int>>().apply {
        put(1, listOf(10, 5, 3))
        put(2, listOf(15, 8, 4))
        put(3, listOf(20, 10, 5))
        put(4, listOf(25, 12, 6))
        put(5, listOf(30, 15, 7))
    }

    private val allReward: TextView by bindView(R.id.all_reward)
    private val usdtReward: TextView by bindView(R.id.usdt_amount)

    // The level badge
    private val myLever: TextView by bindView(R.id.lever)

    private val myInviteCode: TextView by bindView(R.id.my_invite_code)
    private val copyCode: TextView by bindView(R.id.copy_code)
    private val shareCode: TextView by bindView(R.id.share_code)
    private val inviteDetail: TextView by bindView(R.id.invite_detail)

    private val friendNumOne: TextView by bindView(R.id.friend_num_one)
    private val friendNumTwo: TextView by bindView(R.id.friend_num_two)
    private val friendNumThr: TextView by bindView(R.id.friend_num_thr)

    private val inputInviteCode: TextView by bindView(R.id.input_invite_code)
    private val parentView: View by bindView(R.id.parent)

    val warnView: WarnView by bindView(R.id.warn_view)

    private val withdrawPriceAmount: TextView by bindView(R.id.withdraw_price_amount)

    private val firstLeveralDesc: TextView by bindView(R.id.first_leveral_desc)
    private val secondLeveralDesc: TextView by bindView(R.id.second_leveral_desc)
    private val thirdLeveralDesc: TextView by bindView(R.id.third_leveral_desc)

    /**
     * One listener class serves three views by a fixed clickId; any id other than 0, 1 or 2 does
     * nothing, and ids 1 and 2 open the same URL.
     */
    class ClickHandler(
        private val clickId: Int,
        private val activity: ProtoActivity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (clickId) {
                0 -> AppExecutor.post(ChooseIdAction)

                1 -> ViewUtils.openUrl(activity, "https://guide.example/share")
                2 -> ViewUtils.openUrl(activity, "https://guide.example/share")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.layout_proto)

        val titleBar = findViewById<Title>(R.id.title)
        titleBar.setIcon(R.drawable.arrow_back)
        titleBar.setTitle(R.string.proto_enter)
        titleBar.setClickListener(ProtoBackPressCallback(this))

        inputInviteCode.setOnClickListener(PhoneCodeSubmitListener(this))

        // The detail label and its arrow share one handler, so both follow the same login and code
        // checks.
        inviteDetail.setOnClickListener {
            onInputInviteCodeClick()
        }
        findViewById<View>(R.id.invite_detail_arrow).setOnClickListener {
            onInputInviteCodeClick()
        }
        findViewById<View>(R.id.withdraw).setOnClickListener(ProtoInviteClickListener(this))
        // -1 takes the else branch, so the three tier labels show without any rate until real data
        // is bound.
        setLevelDescriptions(-1)
        refreshAccount()
        // Paired with unregister in onDestroy; without it EventBus would keep delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.choose_id).setOnClickListener(ClickHandler(0, this))
        findViewById<View>(R.id.my_leveral_container).setOnClickListener(ClickHandler(1, this))
        findViewById<View>(R.id.leveral_container).setOnClickListener(ClickHandler(2, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers on the UI thread, which bindReferInfo needs because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReferInfoChanged(event: ReferInfoHolder) {
        bindReferInfo(event.referInfo)
    }


    /**
     * The USDT figure divides the total by CurrencyFormatter.baseRate: a total of 50 at rate 7.0
     * gives "USDT:7.14". A rate of zero or below yields an empty string, and usdtReward then keeps
     * whatever text it already had.
     */
    fun setCommissionTotal(total: Float) {
        allReward.text = CurrencyFormatter.formatPrice(total)
        val usdtRate = CurrencyFormatter.baseRate
        val usdt = if (usdtRate <= 0) {
            ""
        } else {
            val usdtTotal = total / usdtRate
            "USDT:%.2f".format(usdtTotal)
        }

        if (usdt.isNotEmpty()) {
            usdtReward.text = String.format(getString(R.string.proto_my_invite_usdt_amount), usdt)
        }

    }

    private fun setLevelDescriptions(level: Int) {
        // Level 2 formats each back-tips string with 15%, 8% and 4% and nests the result into the
        // tier label; outside 1 to 5 each label is formatted with an empty string.
        if (level > 0 && level <= 5) {
            val levelData = levelRates.get(level)
            firstLeveralDesc.text = String.format(
                getString(R.string.proto_my_friend_one),
                String.format(getString(R.string.proto_my_friend_one_back_tips), "${levelData[0]}%")
            )
            secondLeveralDesc.text = String.format(
                getString(R.string.proto_my_friend_two),
                String.format(getString(R.string.proto_my_friend_two_back_tips), "${levelData[1]}%")
            )

            thirdLeveralDesc.text = String.format(
                getString(R.string.proto_my_friend_three),
                String.format(
                    getString(R.string.proto_my_friend_three_back_tips),
                    "${levelData[2]}%"
                )
            )
        } else {
            firstLeveralDesc.text = String.format(getString(R.string.proto_my_friend_one), "")
            secondLeveralDesc.text = String.format(getString(R.string.proto_my_friend_two), "")
            thirdLeveralDesc.text = String.format(getString(R.string.proto_my_friend_three), "")
        }
    }

    fun setInputInviteCodeVisible(isVisible: Boolean) {
        inputInviteCode.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setInviteCode(code: String) {
        // An empty code hides copy and share and turns the code text into a prompt that leads to
        // showLoginCodeTips.
        if (code.isEmpty()) {
            copyCode.visibility = View.GONE
            shareCode.visibility = View.GONE
            // Only a user who has not signed in gets the not-logged-in text. Every other user
            // sees the same prompt.
            if (!AccountManager.instance.account.plan.isVip()) {
                myInviteCode.setText(R.string.proto_get_invite_code_not_login)
            } else {
                myInviteCode.setText(R.string.proto_get_invite_code)
            }
            myInviteCode.setOnClickListener {
                showLoginCodeTips()
            }
        } else {
            copyCode.visibility = View.VISIBLE
            shareCode.visibility = View.VISIBLE
            myInviteCode.text = String.format(getString(R.string.proto_my_invite_code), code)

            copyCode.setOnClickListener {
                // App.instance!! throws if the application instance is null when the copy button
                // is tapped.
                val cm: ClipboardManager =
                    App.instance!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("invite code", code)
                cm.setPrimaryClip(clipData)
                ToastUtil.showToastRes(R.string.refund_copy_tips)
            }
            shareCode.setOnClickListener {
                val share = getString(R.string.proto_share_msg);
                // The message takes the code from refererInfo rather than from the code parameter,
                // falling back to an empty string when nothing is bound.
                val msg = String.format(
                    share,
                    ShareSettings.shareConfig.getShareUrl(),
                    refererInfo?.refererCode ?: ""
                )
                val chooserTitle = getString(R.string.share)
                TaskCounter.count = -1
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, msg)
                // createChooser with an IntentSender exists only from API 22; older devices get a
                // plain chooser and no report of the chosen target.
                if (Build.VERSION.SDK_INT >= 22) {
                    // The chosen share target is reported back through this broadcast
                    val callback = Intent()
                    callback.action = "com.syvonix.share.intent.txt"
                    // Fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                    // across taps; FLAG_IMMUTABLE supplies the mutability flag newer Android
                    // versions require.
                    val broadcast = PendingIntent.getBroadcast(
                        this, 100, callback, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    startActivity(Intent.createChooser(intent, chooserTitle, broadcast.intentSender))
                } else {
                    startActivity(Intent.createChooser(intent, chooserTitle))
                }
            }
        }
    }

    private fun setLeverBackground(level: Int) {
        myLever.setBackgroundResource(leveralDrawables.get(level, R.drawable.leveral_1))
    }

    private fun setFriendNumbers(
        numOne: Int,
        numTwo: Int,
        numThr: Int,
    ) {
        friendNumOne.text = numOne.toString()
        friendNumTwo.text = numTwo.toString()
        friendNumThr.text = numThr.toString()
    }

    private fun setWithdrawPriceAmount(amount: Float) {
        withdrawPriceAmount.text = CurrencyFormatter.formatPrice(amount)
    }

    /**
     * Both the badge and the rate texts derive from referInfo.level, so a level outside 1 to 5
     * gives the default badge and blank rates together.
     */
    fun bindReferInfo(referInfo: RefererInfo) {
        this.refererInfo = referInfo
        parentView.visibility = View.VISIBLE
        setCommissionTotal(referInfo.commissionTotal)
        setLeverBackground(referInfo.level)
        setInviteCode(referInfo.refererCode)
        setFriendNumbers(
            referInfo.referralsOne,
            referInfo.referralsTwo,
            referInfo.referralsThr
        )
        setLevelDescriptions(referInfo.level)

        setWithdrawPriceAmount(referInfo.canbeWithdrawAmount())
        // Reads the field assigned just above, so this matches referInfo.refererAble; a null
        // refererInfo would hide the input.
        setInputInviteCodeVisible(this.refererInfo?.refererAble ?: false)
    }

    fun updateWarn(show: Boolean) {
        // The loading dialog opened in refreshAccount is closed on both branches.
        LoadingDialog.dismissCurrent()
        if (show) {
            warnView.showDescription(R.string.warn_common_failed)
            // The retry listener is attached only when the warning is shown.
            warnView.setOnClickListener(ProtoRetryClickListener(this))
        } else {
            warnView.visibility = View.GONE
        }

    }

    fun showNoInviteCodePage() {
        // The log text is built inside the TraceLog.format lambda and only when LogFlags.enabled
        // is set.
        if (LogFlags.enabled) {
            Log.d(
                "${LogFlags.tag}_",
                TraceLog.format { "sync showNoInviteCodePage: ${AccountManager.instance.account.plan.getToken()}" }
            )
        }
        // Fills the same sections as bindReferInfo with zero values: an empty code, the level-1
        // badge, and level-1 rates of 10%, 5% and 3%.
        LoadingDialog.dismissCurrent()
        parentView.visibility = View.VISIBLE
        setCommissionTotal(0.0f)
        setLeverBackground(1)
        setInviteCode("")
        setFriendNumbers(0, 0, 0)
        setLevelDescriptions(1)
        setWithdrawPriceAmount(0.0f)
        // Here visibility follows the account's referable flag from the user info, whereas
        // bindReferInfo uses the refer info's refererAble.
        setInputInviteCodeVisible(AccountManager.instance.account.plan.isTrial())
    }

    fun refreshAccount() {
        // Both outcomes of refreshUser pass through postIfAlive before touching views: success
        // moves on to fetchReferInfo, failure calls updateWarn(true), which also dismisses this
        // dialog.
        LoadingDialog.show(this, false)
        AccountManager.instance.refreshUser(false) { isSuccess ->
            if (isSuccess) {
                postIfAlive {
                    fetchReferInfo()
                }
            } else {
                postIfAlive {
                    updateWarn(true)
                }
            }
        }

    }

    fun showLoginCodeTips() {
        runIfLoggedIn(ReferCodeResult(this), R.string.proto_login_code_tips)
    }


    /**
     * Branches on plan.isVip(): true requests referral details with a ReferInfoResultHandler bound
     * to this activity, false fills the screen through showNoInviteCodePage.
     */
    fun fetchReferInfo() {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tag}_", TraceLog.format { "sync fetchReferInfo: " })
        }
        if (AccountManager.instance.account.plan.isVip()) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tag}_", TraceLog.format { "sync fetchReferInfo: logged in" })
            }
            RefererApi.getReferDetail(false).execute(ReferInfoResultHandler(this))
        } else {
            showNoInviteCodePage()
        }
    }

    /**
     * A user who has not signed in is stopped here with a toast.
     */
    fun onInputInviteCodeClick() {
        if (!AccountManager.instance.account.plan.isVip()) {
            ToastUtil.showToastRes(R.string.pc_need_login)
            return
        }


        // An empty token stops with a toast; a non-empty token with nothing bound in refererInfo
        // yet makes the click do nothing.
        val currency = AccountManager.instance.account.plan.getToken()
        if (currency.isEmpty()) {
            ToastUtil.showToastRes(R.string.proto_invite_no_code_tips)
        } else if (refererInfo != null) {
            runIfLoggedIn(InviteDetailStartAction(this), R.string.pc_need_login)
        }
    }

    companion object
}
