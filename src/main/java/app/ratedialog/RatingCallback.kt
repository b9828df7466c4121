/*
 * Adapts RateDialogListener so that implementers override onRate, which onRated forwards to.
 */
package app.ratedialog

/** A RateDialogListener that takes the rating as onRate. */
interface RatingCallback : RateDialogListener {
    fun onRate(rate: Int)

    override fun onRated(rating: Int) = onRate(rating)
}
