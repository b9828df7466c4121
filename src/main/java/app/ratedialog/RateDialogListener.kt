/*
 * Declares the callback that receives the star count from the rate dialog.
 */
package app.ratedialog

/** Hears the stars the user gave in the rate dialog (1 to 5). */
interface RateDialogListener {
    fun onRated(rating: Int)
}
