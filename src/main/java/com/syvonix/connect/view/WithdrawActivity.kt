/*
 * Shows the referral withdrawal screen for a RefererInfo passed in the intent. onCreate picks a
 * display currency, wires the title and buttons and renders the info. It then subscribes to
 * EventBus, so later ReferInfoHolder events re-render the screen through the same updateReferInfo
 * path. The screen closes at once when the extra is missing, and onDestroy drops the subscription.
 */
package com.syvonix.connect.view

import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.widget.TextView
import app.hosts.Constant
import app.referral.ui.WithdrawAmountClickListener
import app.referral.ui.WithdrawBackAction
import app.referral.ui.WithdrawNowClickListener
import app.util.CurrencyFormatter
import app.util.LocaleUtil
import app.util.ViewUtils
import app.vpn.env.ReferInfoHolder
import com.syvonix.connect.R
import com.pv.common.model.RefererInfo
import com.pv.common.widget.Title
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WithdrawAddressClickListener
import unnamed.WithdrawClickListener

class WithdrawActivity : ReferBaseActivity(), Constant {

    /**
     * Set once in onCreate to "￥", "HKD" or "$". updateReferInfo uses it to choose which rate
     * converts the withdrawable amount.
     */
    var currencySignal: String = ""

    private val withdrawAddress: TextView by lazy {
        findViewById<TextView>(R.id.withdraw_address)
    }

    val addWithdrawAddress: TextView by lazy {
        findViewById<TextView>(R.id.add_withdraw_address)
    }

    val inputWithdrawAmount: TextView by lazy {
        findViewById<TextView>(R.id.input_withdraw_amount)
    }

    private val withdrawAmountDesc: TextView by lazy {
        findViewById<TextView>(R.id.withdraw_amount_desc)
    }

    private val resetPwd: TextView by lazy {
        findViewById<TextView>(R.id.withdraw_reset_pwd)
    }

    private val currentCurrency: TextView by lazy {
        findViewById<TextView>(R.id.current_currency)
    }

    var referInfo : RefererInfo? = null

    /**
     * Stores the latest info and redraws the address row, the amount text and the reset-password
     * link. The address row label and the number passed to each WithdrawAddressClickListener
     * depend on whether an address is stored.
     */
    fun updateReferInfo(n: RefererInfo){
        referInfo = n
        if(n.withdrawAddress.isEmpty()){
            withdrawAddress.setText(R.string.withdraw_no_address)
            addWithdrawAddress.setText(R.string.widthdraw_add_address)
            addWithdrawAddress.setOnClickListener(WithdrawAddressClickListener(0, this))
            findViewById<View>(R.id.add_withdraw_address_arrow).setOnClickListener(WithdrawAddressClickListener(1, this))
        }else{
            withdrawAddress.setText(n.formatAddress())
            addWithdrawAddress.setText(R.string.widthdraw_change_address)
            addWithdrawAddress.setOnClickListener(WithdrawAddressClickListener(2, this))
            findViewById<View>(R.id.add_withdraw_address_arrow).setOnClickListener(WithdrawAddressClickListener(3, this))
        }
        val amount = n.canbeWithdrawAmount()
        // The USDT figure appears only when baseRate is positive, which also avoids dividing by
        // zero. Otherwise amountDesc stays empty and nothing is appended.
        val usdtAmount = if(CurrencyFormatter.baseRate > 0){
            String.format("USDT:%.2f", amount/CurrencyFormatter.baseRate)
        }else{
            ""
        }
        val amountDesc = if(usdtAmount.isNotEmpty()) String.format(getString(R.string.proto_my_invite_usdt_amount), usdtAmount).run{ "($this)" } else ""
        withdrawAmountDesc.setText(String.format(getString(R.string.withdraw_can_be_get_tips), StringBuilder().run {
            // Yuan shows the raw amount, while HKD and dollars divide it by their rate; for
            // example, 70 with usdRate 7 gives "$:10.00". A rate that is not positive leaves
            // nothing after the colon.
            append(currencySignal).append(":").append(n.canbeWithdrawAmount().run {
                when(currencySignal) {
                    "HKD" -> {
                        if(CurrencyFormatter.hkdRate > 0) String.format("%.2f", this/CurrencyFormatter.hkdRate)
                        else ""
                    }
                    "$" -> {
                        if(CurrencyFormatter.usdRate > 0) String.format("%.2f", this/CurrencyFormatter.usdRate)
                        else ""
                    }
                    "￥" -> {
                        String.format("%.2f", this)
                    }
                    else->""
                }
            })
        }) + "$amountDesc")
        // The reset-password link is visible only when a withdraw password is already set.
        resetPwd.visibility = ViewUtils.toVisibility(n.withdrawPass.isNotEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw_layout)
        // When LocaleUtil.isChinese() is true, the screen shows yuan for country CN or when
        // hkdRate is not positive, and HKD otherwise. If reading the country throws, it counts as
        // CN. Any other locale shows dollars unless usdRate is not positive. For example, a HK
        // country with a positive hkdRate gives HKD, while CN gives yuan whatever the rate.
        currencySignal = if(LocaleUtil.isChinese()){
            val locale = try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    LocaleList.getDefault().get(0).country
                }else{
                    Locale.getDefault().country
                }
            } catch (e: Exception) {
                "CN"
            }
            if(locale.lowercase()=="cn"||CurrencyFormatter.hkdRate<=0){
                "￥"
            }else{
                "HKD"
            }
        }else if(CurrencyFormatter.usdRate<=0){
            "￥"
        }else{
            "$"
        }
        currentCurrency.setText(currencySignal)
        findViewById<Title>(R.id.title).apply {
            setIcon(R.drawable.arrow_back)
            setTitle(R.string.proto_withdraw)
            setClickListener(WithdrawBackAction(this@WithdrawActivity))
        }
        (intent.getSerializableExtra("refer_info") as? RefererInfo)?.also { n ->
            updateReferInfo(n)
            findViewById<View>(R.id.withdraw_now).setOnClickListener(WithdrawNowClickListener(this,n))
            findViewById<View>(R.id.withdraw_all).setOnClickListener(WithdrawAmountClickListener(this, n))
        } ?: run {
            finish()
            return
        }
        resetPwd.setOnClickListener(WithdrawClickListener(0, this))
        findViewById<View>(R.id.withdraw_list).setOnClickListener(WithdrawClickListener(1, this))
        findViewById<View>(R.id.withdraw_list_arrow).setOnClickListener(WithdrawClickListener(2, this))
        // Registered last, after the first render, so events only refresh an already initialised
        // screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReferInfoChanged(event: ReferInfoHolder){
        updateReferInfo(event.referInfo)
    }

}
