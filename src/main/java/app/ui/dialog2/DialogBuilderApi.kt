/*
 * Fluent contract for configuring a dialog: every setter returns the builder so calls chain, and
 * create() produces the dialog.
 */
package app.ui.dialog2

import android.content.Context
import android.widget.TextView

interface DialogBuilderApi {

    /**
     * Sets the positive button text resource and callback.
     */
    fun setPositiveButton(textResId: Int, action: ((AbstractDialog) -> Unit)?): DialogBuilderApi

    /**
     * Switches to horizontal layout mode instead of the default vertical layout.
     */
    fun useHorizontalLayout(): DialogBuilderApi

    /**
     * Switches (back) to the vertical layout, the default.
     */
    fun useVerticalLayout(): DialogBuilderApi

    /**
     * Sets the content text and an optional callback applied to the content view.
     */
    fun setContent(contentResId: CharSequence, callback: (TextView.() -> Unit)?): DialogBuilderApi

    /**
     * Makes the dialog non-cancelable; cancelable is the default behavior.
     */
    fun setDismissible(): DialogBuilderApi

    /**
     * Sets the dialog style.
     */
    fun setStyle(style: DialogStyle): DialogBuilderApi

    /**
     * Returns a new dialog built from the current settings without showing it; the caller calls
     * show().
     */
    fun create(context: Context): AbstractDialog

    /**
     * In DialogBuilder, RED_LINE changes the positive button's background and text color.
     */
    enum class DialogStyle { RED_LINE }
}
