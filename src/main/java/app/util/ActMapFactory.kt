/*
 * Supplies the empty, insertion-ordered map that backs DialogUtil.actMap on first access.
 */
package app.util

import android.app.Activity
import android.app.Dialog

object ActMapFactory : () -> MutableMap<Activity, MutableList<Dialog>> {

    override fun invoke() = linkedMapOf<Activity, MutableList<Dialog>>()

}
