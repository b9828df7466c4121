/*
 * Stores the latest dialog in a shared ref, where DialogResultCallback later reads it.
 */
package app.vpn.task

import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref

internal class DialogCapture(val dialogRef: Ref.ObjectRef<SSProfile.IDialog?>) : (SSProfile.IDialog?) -> Unit {

    override fun invoke(dialog: SSProfile.IDialog?) {
        dialogRef.element = dialog
    }
}
