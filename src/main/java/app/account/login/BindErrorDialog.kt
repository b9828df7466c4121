/*
 * Shows a dialog explaining why a device bind failed and reports the user's answer through
 * resultCallback. onCreate picks the text from the email-verify flag first and from the bind
 * result only when that flag is false. Only the BIND_FULL case shows the cancel button and
 * replaces the title. Yes reports true and cancel reports false. Nothing in this class dismisses
 * the dialog, so the callback owner has to close it.
 */
package app.account.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.account.R
import app.vpn.service.BindRepository.BindResult

class BindErrorDialog(context: Context, private var emailVerify: Boolean, private var bindStatus: BindResult) : Dialog(context, R.style.Theme_Transparent) {
    companion object {
        fun create(
            context: Activity,
            emailVerify: Boolean,
            bindStatus: BindResult
        ): BindErrorDialog {
            return BindErrorDialog(context, emailVerify, bindStatus)
        }
    }

    /**
     * The default ignores taps until a caller replaces it, so set it before the user can click.
     */
    var resultCallback: (Boolean) -> Unit = {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_response_layout)
        val title = requireViewById<TextView>(R.id.dialog_title)
        val subTitle = requireViewById<TextView>(R.id.dialog_sub_title)
        val yes = requireViewById<TextView>(R.id.dialog_yes)
        val cancel = requireViewById<TextView>(R.id.dialog_cancel)
        // Cancel starts hidden so that one button shows; the BIND_FULL branch below makes it
        // visible again.
        cancel.visibility = View.GONE
        yes.setText(R.string.bind_error_yes)
        // When email verification is flagged, bindStatus is not read at all.
        if (emailVerify) {
            title.setText(R.string.bind_email_verify_title)
            subTitle.setText(R.string.bind_email_verify_desc)
        } else {
            title.setText(R.string.bind_error_title)
            subTitle.setText(
                when(bindStatus) {
                    BindResult.BIND_OTHER -> {
                        R.string.bind_error_also_bind_others
                    }

                    // Besides choosing the subtitle, this branch shows cancel and overwrites the
                    // bind_error_title set just above, so the user can confirm or decline.
                    BindResult.BIND_FULL -> {
                        cancel.visibility = View.VISIBLE
                        title.setText(R.string.remind_tips)
                        R.string.bind_full_for_unbind_tips
                    }

                    BindResult.AUTH_ERROR -> {
                        R.string.bind_error_auth_error
                    }

                    BindResult.BIND_GOOGLE_SUB -> {
                        R.string.bind_error_google_sub
                    }

                    else -> R.string.bind_error_common
                }
            )
        }
        // The index decides the reported value: 0 reports true and 1 reports false.
        yes.setOnClickListener(ClickListener(0, this))
        cancel.setOnClickListener(ClickListener(1, this))
    }

    /**
     * Turns a fixed button index into a boolean for the dialog's resultCallback. The callback is
     * read at click time, so assigning it after onCreate still takes effect.
     */
    class ClickListener(private val index: Int, private val dialog: BindErrorDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            when(index) {
                0 -> {
                    dialog.resultCallback(true)
                }
                1 -> {
                    dialog.resultCallback(false)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
