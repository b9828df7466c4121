/*
 * Wraps a toast view's context so that its window manager catches and logs window-token failures
 * instead of throwing them.
 */
package app.util.toastcompat

import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * The context a ToastCompat view runs in: its window manager drops a BadTokenException on
 * addView, which a toast shown after its window went away would otherwise throw.
 */
class ToastCallback(base: Context, private val toast: Toast) : ContextWrapper(base) {

    /**
     * Returns this, so code that asks for the application context still gets the wrapped window
     * manager.
     */
    override fun getApplicationContext(): Context = this

    override fun getSystemService(name: String): Any? {
        val service = baseContext.getSystemService(name)
        // Only the window service is wrapped, and every other service passes through unchanged.
        if (name != Context.WINDOW_SERVICE || service !is WindowManager) return service
        // Delegation forwards every WindowManager call to the real service except addView.
        return object : WindowManager by service {
            override fun addView(view: View, params: ViewGroup.LayoutParams) {
                try {
                    service.addView(view, params)
                } catch (e: WindowManager.BadTokenException) {
                    Log.i("ToastCompat", e.message ?: "bad token")
                }
            }
        }
    }
}
