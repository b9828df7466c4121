/*
 * Renders the connect/disconnect control and the ding control of the VPN start panel. In init it
 * inflates vpn_start_layout into itself, and the caller then wires both tap callbacks through
 * setClickListeners. It pushes each connection state through applyState. That call restyles the
 * toggle and decides whether the ding container shows, from the state and the vpn controller's
 * current profile.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.hosts.Constant
import app.util.ViewUtils
import app.util.bindView
import app.util.vpnController
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VpnHeadView.ConnectState.*

class VpnStartView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Constant {

    private val vpnToggle by bindView<TextView>(R.id.vpn_connect_view)
    private val vpnDingContainer by bindView<View>(R.id.vpn_ding_container)
    private val vpnDingView by bindView<ImageView>(R.id.vpn_ding_view)

    // Wraps a callback with a kind tag; the toggle is registered as kind 0 and the ding container
    // as kind 1, and both run their action on click.
    class ClickListener(val kind: Int, val action: () -> Unit) : OnClickListener {
        override fun onClick(v: View?) {
            when (kind) {
                1 -> action.invoke()
                0 -> action.invoke()
                else -> throw NullPointerException()
            }
        }
    }

    init {
        // Inflates the layout with this view as parent, so its children are attached directly
        // under this LinearLayout.
        inflate(context, R.layout.vpn_start_layout, this)
    }

    fun setClickListeners(
            onToggle: () -> Unit,
            onDing: () -> Unit
    ) {
        // Only the container is clickable for ding, so taps anywhere inside it reach onDing.
        vpnToggle.setOnClickListener(ClickListener(0, onToggle))
        vpnDingContainer.setOnClickListener(ClickListener(1, onDing))
    }

    fun applyState(state: VpnHeadView.ConnectState) {
        val red = R.drawable.vpn_connect_btn_red
        val blue = R.drawable.vpn_connect_btn_normal
        val red_text = R.color.common_red_text_color
        val blue_text = R.color.common_text_color
        // Connecting and connected offer "disconnect" in blue; idle and failed offer "connect" in
        // red.
        when (state) {
            DEFAULT -> {
                vpnToggle.setBackgroundResource(red)
                vpnToggle.setText(R.string.vpn_connect)
                vpnToggle.setTextColor(resources.getColor(red_text))
            }
            CONNECTING -> {
                vpnToggle.setBackgroundResource(blue)
                vpnToggle.setText(R.string.vpn_disconnect)
                vpnToggle.setTextColor(resources.getColor(blue_text))
            }
            CONNECTED -> {
                vpnToggle.setBackgroundResource(blue)
                vpnToggle.setText(R.string.vpn_disconnect)
                vpnToggle.setTextColor(resources.getColor(blue_text))
            }
            FAILED -> {
                vpnToggle.setBackgroundResource(red)
                vpnToggle.setText(R.string.vpn_connect)
                vpnToggle.setTextColor(resources.getColor(red_text))
            }
        }

        // The ding container shows only when connected with a profile whose favoriteRoute is
        // false. For example, CONNECTED with a favourite-route profile or no profile hides it, and
        // any other state always hides it.
        if (state == CONNECTED) {
            val profile = ViewUtils.vpnController(this).profile
            if (profile != null && !profile.favoriteRoute) {
                vpnDingContainer.visibility = VISIBLE
            } else {
                vpnDingContainer.visibility = GONE
            }
        } else {
            vpnDingContainer.visibility = GONE
        }
    }
}
