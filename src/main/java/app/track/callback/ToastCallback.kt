/*
 * Callback interface that receives a Toast for the implementer to handle.
 */
package app.track.callback

import android.widget.Toast

/**
 * Toast回调
 *
 */
interface ToastCallback {
    fun onToast(toast: Toast)
}
