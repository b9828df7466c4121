/*
 * A click listener whose handler does nothing on any click.
 */
package app.vpn.ui

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
