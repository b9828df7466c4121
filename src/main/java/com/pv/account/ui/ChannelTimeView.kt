/*
 * Shows the signed-in account's remaining time next to an icon. Depending on the account's type,
 * pay type and plan, it shows a running countdown, a frozen value or a fixed label. The layout is
 * inflated in init, and its CountdownView and ImageView are bound lazily. onFinishInflate then
 * connects the countdown's finish callback to a refresh event for the account and makes the icon's
 * visibility follow the countdown. Callers drive the view through refreshTime and resetTime.
 */
package com.pv.account.ui

import com.pv.common.log.LogFormatter
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.account.AccountManager
import app.account.AccountProvider
import app.account.BaseAccount
import app.account.GoogleAccount
import app.account.LoginLauncher
import app.account.PayType
import app.account.RefreshState
import app.account.isValid
import app.account.payType
import com.pv.account.R
import app.log.LogFlags
import app.log.TraceLog
import app.util.bindView

class ChannelTimeView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {
    private val countDownView: CountdownView by bindView(R.id.count_down_view)
    private val leftTimeView: ImageView by bindView(R.id.left_time_view)
    private val account: AccountProvider by lazy { AccountManager.instance().account }

    init {
        View.inflate(getContext(), R.layout.channel_time_view_layout, this)
    }

    fun refreshTime() {
        // A disabled account changes nothing, so whatever the countdown showed before stays.
        if (account.session.isValid()) {
            // A PAY Google account reads its seconds from payTimer.tick(), and other Google
            // accounts read them from the plan's expire time. Only a PAY account with a positive
            // result gets a running countdown.
            if (account is GoogleAccount) {
                val googleAccount = account as GoogleAccount
                val timer = if (googleAccount.getPayType() == PayType.PAY) googleAccount.payTimer.tick()
                else googleAccount.plan.getExpireTime()
                if (account.payType == PayType.PAY && timer > 0) {
                    if (account.plan.getGrade() == 1) {
                        // On grade 1 the countdown runs only under web login. Otherwise the view
                        // shows fixed text, and updateVisibility reveals both the text and the
                        // icon.
                        if (LoginLauncher.useWebLogin) {
                            if (LogFlags.enabled) {
                                Log.d("${LogFlags.prefix}_ChannelTimeView", LogFormatter.format { "pay time:  $timer" })
                            }
                            countDownView.start(account.plan.getExpireTime(), timer)
                        } else {
                            countDownView.setText("Premium")
                            countDownView.updateVisibility()
                        }
                    } else {
                        if (LogFlags.enabled) {
                            Log.d("${LogFlags.prefix}_ChannelTimeView", LogFormatter.format { "pay time:  $timer" })
                        }
                        countDownView.start(account.plan.getExpireTime(), timer)
                    }
                } else {
                    // Every other case shows a frozen value with negatives clamped, so -5 is shown
                    // as 0.
                    countDownView.setSecond(Math.max(timer, 0L))
                }
            } else {
                // Other account types count down from the plan's expire time. With no positive
                // expiry they show a fixed zero.
                if (account.plan.getExpireTime() > 0) {
                    countDownView.start(account.plan.getExpireTime())
                } else if (account.session.isValid()) {
                    countDownView.setSecond(0)
                }
            }
        }
    }

    fun resetTime() {
        countDownView.timer?.apply { cancel(); countDownView.timer = null }
        countDownView.setText("")
        countDownView.setVisibility(View.GONE)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A finish reported as true asks the current account to refresh its state. The cast
        // requires that account to be a BaseAccount.
        countDownView.setCallback {
            if (it) {
                val event = RefreshState(true)
                (AccountManager.instance().account as BaseAccount).handleEvent(event)
            }
        }
        // The icon starts out matching the countdown, and after that every updateVisibility call
        // on the countdown updates it.
        leftTimeView.setVisibility(countDownView.getVisibility())
        countDownView.setVisibleChanged {
            leftTimeView.setVisibility(it)
        }
    }

    fun setIcon(resId: Int) {
        leftTimeView.setImageResource(resId)
    }

    fun setTimeColor(color: Int) {
        // color is a color resource id, resolved here to the actual color value.
        countDownView.setTextColor(this.resources.getColor(color))
    }
}
