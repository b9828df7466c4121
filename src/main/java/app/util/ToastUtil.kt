/*
 * Shows short messages through one lazily created ToastCompat that wraps a Toast with a custom
 * inflated view. Each call reuses that toast, replaces the text in its TextView and shows it on
 * the main thread.
 */
package app.util

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import app.core.AppHolder
import app.R
import app.util.toastcompat.ToastCallback
import app.util.toastcompat.ToastCompat

object ToastUtil {
    @get:JvmName("instanceValue")
    val instance get() = this
    fun getInstance() = this
    private val sToast : ToastCompat by lazy {
        // The application must be set before the first toast. Otherwise this throws, and
        // showToast's catch swallows the error, so no toast appears.
        val context = AppHolder.application!!;
        // 创建 Toast 对象
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        ToastCompat.setContext(toast.view, ToastCallback(context, toast))
        // 设置自定义 Toast 视图
        val toastCompat = ToastCompat(context, toast)
        toastCompat.view = View.inflate(context, R.layout.toast_view_prompt, null);
        return@lazy toastCompat;
    };

    fun showToastRes(@StringRes id: Int) {
        try{
            // An unknown resource id throws here, and the error is swallowed, so nothing is shown.
            val str = AppHolder.application!!.getString(id);
            showToast(str);
        }catch(ex : Exception){

        }
    }

    fun showToast(msg: String) {
        AppExecutor.runOnMainThread(fun() {
            try{
                val view = sToast.view.findViewById<TextView>(R.id.tv_toast_prompt);
                // Clears any icon, so only the text appears.
                view.setCompoundDrawables(null, null, null, null);
                view.setText(msg);
                val toast = sToast.toast
                // Because the same toast is reused, a new message replaces the text of one that is
                // still showing.
                toast.show();
            }catch (ex : Exception){

            }
        });
    }
}
