/*
 * Pairs a Toast with a view whose context is swapped, by reflection, for a ToastCallback, so
 * adding the view to the window can't throw a bad-token error.
 */
package app.util.toastcompat

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * A Toast whose view runs in a ToastCallback context, so that a window-token failure while the
 * toast is added to the window is swallowed instead of crashing.
 */
class ToastCompat(private val context: Context, val toast: Toast) {

    /**
     * Reading view throws if the toast has no view set.
     */
    @Suppress("DEPRECATION")
    var view: View
        get() = toast.view!!
        set(value) {
            toast.view = value
            setContext(value, ToastCallback(context, toast))
        }

    companion object {
        /** Puts callback in place of the view's context. */
        @JvmStatic
        fun setContext(view: View?, callback: ToastCallback) {
            view ?: return
            try {
                // If the reflection fails, the view silently keeps its original context and loses
                // the protection.
                val field = View::class.java.getDeclaredField("mContext")
                field.isAccessible = true
                field.set(view, callback)
            } catch (e: Exception) {
            }
        }
    }
}
