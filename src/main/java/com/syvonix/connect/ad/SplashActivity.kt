/*
 * Shows a splash picture loaded from the "bg" intent extra that opens the "click" URL when tapped,
 * and closes itself after a countdown. Both extras are required; if either is missing the activity
 * finishes at once. The inner timer lowers remainingMillis each second, refreshes the label and
 * ends the activity when it runs out.
 */
package com.syvonix.connect.ad

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.util.bindView
import app.util.ViewUtils
import com.bumptech.glide.Glide

import com.syvonix.connect.R

class SplashActivity : Activity() {
    private val splashPic by bindView<ImageView>(R.id.splash_pic)
    private val timeContainer by bindView<View>(R.id.time_container)
    private val timeText by bindView<TextView>(R.id.splash_time)
    /**
     * Created in onCreate only if absent, and cleared again by cancelTimer or onDestroy.
     */
    private var countDownTimer: SplashCountDownTimer? = null
    /**
     * Read when the timer is built, so it sets that run's length; onTick lowers it by 1000 per
     * tick and onFinish resets it.
     */
    private var remainingMillis: Long = 5000L // 5 seconds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_layout)
        val bg = intent.getStringExtra("bg")
        val click = intent.getStringExtra("click")
        if (bg != null) {
            if (click != null) {
                Glide.with(this).load(bg).into(this.splashPic)
                this.splashPic.setOnClickListener {
                    ViewUtils.openUrl(this, click)
                }
                if (countDownTimer == null) {
                    countDownTimer = SplashCountDownTimer()
                }
                showCountdownText()
                countDownTimer!!.start()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel returns Unit, so the apply block always clears the field when a timer exists;
        // with no timer nothing runs.
        countDownTimer?.cancel()?.apply { countDownTimer = null }
    }

    private fun showCountdownText() {
        timeText.visibility = View.VISIBLE
        // Shows whole seconds by integer division, e.g. 4000 ms shows "4 S" and 4500 would also
        // show "4 S".
        timeText.text = "${remainingMillis / 1000} S"
    }

    /**
     * The empty override makes back presses do nothing, so the splash closes only through the
     * timer or when it is destroyed.
     */
    override fun onBackPressed() {

    }

    private fun cancelTimer() {
        countDownTimer?.cancel()?.apply { countDownTimer = null }
    }

    private fun finishSplash() {
        cancelTimer()
        finish()
    }

    inner class SplashCountDownTimer : CountDownTimer(remainingMillis, 1000L) {
        override fun onFinish() {
            // finish splash
            finishSplash()
            remainingMillis = 5000L
        }

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis -= 1000L
            showCountdownText()
        }

    }
}
