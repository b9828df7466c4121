/*
 * Decides from a stored timestamp whether the rate dialog may appear. If it may, it inflates the
 * dialog, fills its texts with the given or default strings, and wires the never, later and star
 * buttons. The value under KEY_LAST_ASK_TIME is 0 before any ask, the millisecond time of the last
 * showing, or -1 once the user has opted out. Both hasOptedOut and show read it. All five stars
 * share one StarRatingClickListener that holds every button, so one tap can redraw the whole row.
 * show returns the dialog it displayed, or null when it showed nothing.
 */
package app.ratedialog

import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.syvonix.connect.R

/**
 * The "rate us" dialog: five stars; at or above minStarsForStore the store listing opens, below it
 * the feedback text shows (StarRatingClickListener). "Don't ask again" and a rating store -1 as the
 * last ask time (prefs SP_RATE / SP_KEY_LAST_ASK_TIME); "later" only closes it.
 */
object RateDialog {
    private const val PREFS = "SP_RATE"
    private const val KEY_LAST_ASK_TIME = "SP_KEY_LAST_ASK_TIME"

    /** The last rating given (0: none yet). */
    var rating = 0

    /** Whether "don't ask again" or a rating was recorded (last ask time -1). */
    fun hasOptedOut(activity: Activity) =
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_ASK_TIME, 0L) == -1L

    /** The listener under the name the rate callers implement. */
    interface RatingCallback : RateDialogListener

    /**
     * Short form: no later text, so the default shows, and stars drawn at 38 dp inside 48 dp
     * buttons.
     */
    fun show(
        activity: Activity, title: String, message: String, feedback: String, neverText: String,
        intervalDays: Int, minStarsForStore: Int, listener: RateDialogListener?
    ) = show(activity, title, message, feedback, neverText, "", intervalDays, minStarsForStore, 38, 48, listener)

    /**
     * Empty texts take the defaults. intervalDays < 0 shows the dialog whenever asked; otherwise it
     * shows only if the user has not opted out and intervalDays have passed since the last time.
     * starSizeDp is a star's image size, starBoxDp its button's.
     */
    fun show(
        activity: Activity, title: String, message: String, feedback: String, neverText: String,
        laterText: String, intervalDays: Int, minStarsForStore: Int, starSizeDp: Int, starBoxDp: Int,
        listener: RateDialogListener?
    ): AlertDialog? {
        // Nothing is built for an activity that is going away, and null tells the caller no dialog
        // appeared.
        if (activity.isFinishing || activity.isDestroyed) return null
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val lastAsk = prefs.getLong(KEY_LAST_ASK_TIME, 0L)
        val now = System.currentTimeMillis()
        // The Long literal keeps the span in Long, because 30 days is 2,592,000,000 ms, past Int's
        // limit. With intervalDays 3 and a last showing 2 days ago, 172,800,000 < 259,200,000, so
        // it returns null.
        if (intervalDays >= 0 && (lastAsk == -1L || now - lastAsk < intervalDays * 24L * 3600 * 1000)) return null
        // The showing is recorded now, except that an opted-out -1 is kept when a negative
        // intervalDays forced the dialog.
        if (lastAsk != -1L) prefs.edit().putLong(KEY_LAST_ASK_TIME, now).apply()

        val view = View.inflate(activity, R.layout.dialog_rate_us, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.requireViewById<TextView>(R.id.rate_title).text = title.ifEmpty { activity.getString(R.string.rate_us_title) }
        view.requireViewById<TextView>(R.id.rate_message).text = message.ifEmpty { activity.getString(R.string.rate_us_message) }
        val never = view.requireViewById<TextView>(R.id.rate_never)
        never.text = neverText.ifEmpty { activity.getString(R.string.rate_us_never) }
        never.setOnClickListener(DontAskAgainListener(activity, dialog))
        val later = view.requireViewById<TextView>(R.id.rate_later)
        later.text = laterText.ifEmpty { activity.getString(R.string.rate_us_later) }
        later.setOnClickListener(DismissDialogListener(dialog))

        val density = activity.resources.displayMetrics.density
        val stars = arrayOf(R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5)
            .map { view.requireViewById<ImageButton>(it) }.toTypedArray()
        val feedbackText = feedback.ifEmpty { activity.getString(R.string.rate_us_feedback) }
        val click = StarRatingClickListener(
            stars, R.drawable.dialog_rate_us_star_active, R.drawable.dialog_rate_us_star_inactive,
            minStarsForStore, activity, feedbackText, dialog, listener
        )
        // Each star is resized and padded, reset to inactive, and given the shared listener and
        // its own delayed twinkle.
        stars.forEachIndexed { index, star ->
            val params = star.layoutParams
            params.width = (starBoxDp * density).toInt()
            params.height = (starBoxDp * density).toInt()
            star.layoutParams = params
            // Equal padding centres the star image: at density 2, (48 - 38) * 2 / 2 = 10 px per
            // side. A star larger than its box gets 0.
            val pad = ((starBoxDp - starSizeDp) * density / 2).toInt().coerceAtLeast(0)
            star.setPadding(pad, pad, pad, pad)
            star.setImageResource(R.drawable.dialog_rate_us_star_inactive)
            star.setOnClickListener(click)
            // One twinkle per star, left to right, hints that the stars can be tapped.
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 200
                // Delays run 300, 450, 600, 750 and 900 ms for the five stars.
                startDelay = 300L + index * 150L
                addListener(StarAnimatorListener(star))
            }.start()
        }
        dialog.setOnKeyListener(BackKeyDismissListener)
        dialog.show()
        return dialog
    }
}
