/*
 * Shows a reward dialog, which can't be cancelled, with a minutes message, an ad banner and a
 * countdown that runs before the cancel control appears. onCreate fills the text from ticks, wires
 * the double and cancel views to IncentiveClickListener, starts a Countdown and loads the banner
 * into the activity. Countdown lowers millis on each tick and shows it in whole seconds, and
 * onFinish swaps the timer view for the cancel view. dismiss stops the timer, releases the ad and
 * drops the activity reference.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.widget.TextView
import app.util.bindView
import app.hosts.Constant
import com.ad.adarena.AdBanner
import com.syvonix.connect.R

class IncentiveAdDialog(activity: Activity, private val ticks: Int, private val sure: (Dialog) -> Unit) : BaseDialog(activity), Constant {
    private val content: TextView by bindView(R.id.content)
    private val timerView: TextView by bindView(R.id.incentive_time)
    private val cancelView: View by bindView(R.id.incentive_cancel)
    private val adBanner: AdBanner by bindView(R.id.adbanner)

    private var activity: Activity? = activity

    private var mCountdownTimer: Countdown? = null

    /**
     * This value is read when a Countdown is built. The first one runs from 4000; after onFinish
     * sets 3000, any newly built one would run from 3000.
     */
    private var millis = 4000L

    private inner class Countdown : CountDownTimer(millis, 1000L) {
        override fun onFinish() {
            mCountdownTimer?.cancel()
            mCountdownTimer = null
            timerView.visibility = View.GONE
            cancelView.visibility = View.VISIBLE
            millis = 3000L
        }

        override fun onTick(ms: Long) {
            millis -= 1000L
            showCountdown()
        }
    }

    private fun showCountdown() {
        timerView.visibility = View.VISIBLE
        cancelView.visibility = View.GONE
        // Whole seconds, truncated: millis 4000 shows "4 S", and after one tick 3000 shows "3 S".
        val seconds = (millis / 1000).toInt()
        timerView.text = seconds.toString() + " S"
    }

    override fun dismiss() {
        super.dismiss()
        mCountdownTimer?.cancel()
        mCountdownTimer = null
        adBanner.releaseAd()
        activity = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.incentive_layout)
        setCancelable(false)
        content.text = String.format(context.getString(R.string.get_vip_time_minutes), ticks)
        requireViewById<View>(R.id.mark_double).setOnClickListener(IncentiveClickListener(0, this))
        cancelView.setOnClickListener(IncentiveClickListener(1, this))
        val processed = mCountdownTimer ?: Countdown().also { mCountdownTimer = it }
        showCountdown()
        processed.start()
        try {
            // activity stays non-null until dismiss; any failure while loading is ignored, so the
            // dialog still shows.
            adBanner.loadAd(activity!!)
        } catch (ignore: Exception) {

        }
    }

    class IncentiveClickListener(private val which: Int, private val dialog: IncentiveAdDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (which) {
                0 -> dialog.sure(dialog)
                1 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }
    }
}
