/*
 * Asks for an email in a dialog that can't be cancelled and reports the outcome through operation.
 * onCreate binds the two buttons to EmailFillClickListener, using code 0 for confirm and 1 for
 * decline, and both paths dismiss before calling operation. Confirm refuses empty input with a
 * toast and keeps the dialog open. So operation gets a non-empty address from confirm and an empty
 * string only from decline.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import app.hosts.Constant
import app.util.ToastUtil
import com.syvonix.connect.R

class EmailFillDialog(context: Context, operation: (String) -> Unit) : BaseDialog(context), Constant {

    /**
     * Starts as the no-op callback and is replaced in init by the operation passed to the
     * constructor.
     */
    var operation: (String) -> Unit = EmailFillNoOpCallback

    init {
        this.operation = operation
    }

    object EmailFillNoOpCallback : (String) -> Unit {
        override fun invoke(it: String) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(R.layout.email_fill_dialog)
        requireViewById<View>(R.id.email_yes).setOnClickListener(EmailFillClickListener(callback = 0, emailFillDialog = this))
        requireViewById<View>(R.id.email_no).setOnClickListener(EmailFillClickListener(callback = 1, emailFillDialog = this))
    }

    class EmailFillClickListener(private val callback: Int, private val emailFillDialog: EmailFillDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (callback) {
                0 -> {
                    if (EmailFillDialog.getEmailText(emailFillDialog).isEmpty()) {
                        ToastUtil.instance.showToastRes(R.string.email_fill_hint)
                    } else {
                        emailFillDialog.dismiss()
                        emailFillDialog.operation(EmailFillDialog.getEmailText(emailFillDialog))
                    }
                }
                1 -> {
                    emailFillDialog.dismiss()
                    emailFillDialog.operation("")
                }
                else -> throw NullPointerException()
            }
        }

    }

    companion object {

        /**
         * Reads the editor's current text on each call, so it reflects what the user typed when
         * the click happened; requireViewById throws if the view is missing.
         */
        fun getEmailText(dialog: EmailFillDialog): String {
            return dialog.requireViewById<EditText>(R.id.editor_content).text.toString()
        }
    }
}
