/*
 * A TextView that shows a duration, either counting down through a CountdownTicker or frozen
 * through setSecond. Seconds are split by TimeParts and formatted by the shared time formatter.
 * Its visibility follows its text, with empty text meaning GONE, and each updateVisibility call
 * passes the new value to the listener set with setVisibleChanged. Both start and setSecond cancel
 * and drop any existing timer before doing anything else.
 */
package com.pv.account.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.account.AccountManager
import app.account.PayType
import app.account.login.CountdownTicker
import app.account.payType
import app.share.ShareSettings

class CountdownView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attr, defStyleAttr) {
    var timer: CountDownTimer? = null
    var onFinish: ((Boolean) -> Unit) = {}
        private set
    var remaining = TimeParts(0)
        private set
    private var onVisibleChanged: ((Int) -> Unit)? = null

    /**
     * Splits a second count into parts, so 90061 gives 1 day, 1 hour, 1 minute and 1 second.
     */
    class TimeParts(total: Long) {
        var days: Long
        var hours: Long
        var minutes: Long
        var seconds: Long
        init {
            var left = total
            days = left / (24 * 60 * 60)
            left %= (24 * 60 * 60)
            hours = left / 3600
            left %= 3600
            minutes = left / 60
            left %= 60
            seconds = left
        }
    }

    init {
        // This runs before any listener is set, so only the view's own visibility changes here.
        updateVisibility()
        onVisibleChanged = {

        }
    }

    fun formatTime(parts: TimeParts): String {
        // The formatter is told whether the current account is a PAY account.
        return ShareSettings.timeFormatter.formatDuration(
            AccountManager.instance().account.payType == PayType.PAY,
            parts.days,
            parts.hours,
            parts.minutes,
            parts.seconds
        )
    }

    fun start(second: Long, total: Long = second) {
        // A non-positive start leaves any running timer and the current text untouched.
        if (second <= 0) return
        timer?.apply {
            cancel()
            timer = null
        }
        setText("")
        // This calls setVisibility directly, so the visibility listener is not told about the
        // change.
        setVisibility(View.GONE)
        // The view stays blank until the ticker updates it. The ticker gets total both as seconds
        // and as milliseconds, with a 1000 ms step, while remaining starts from second.
        timer = CountdownTicker(this, total, total * 1000L, 1000L)
        remaining = TimeParts(second)
        timer?.start()
    }

    fun updateVisibility() {
        val visibility = if (getText().isEmpty()) View.GONE else View.VISIBLE
        setVisibility(visibility)
        onVisibleChanged?.invoke(visibility)
    }

    fun setCallback(finish: ((Boolean) -> Unit)) {
        this.onFinish = finish
    }

    fun setSecond(second: Long) {
        timer?.apply {
            cancel()
            timer = null
        }
        setText(formatTime(TimeParts(second)))
        updateVisibility()
    }

    fun setVisibleChanged(visibleCallback: (visibility: Int) -> Unit) {
        this.onVisibleChanged = visibleCallback
    }
}
