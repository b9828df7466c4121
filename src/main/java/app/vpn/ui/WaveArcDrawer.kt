/*
 * Draws the connect view's wave as concentric rings around a centre slightly below mid-height.
 * Each pair of neighbouring circle radii forms one ring, with its stroke filling the gap between
 * them. The alpha falls as the radius nears endOffset.
 */
package app.vpn.ui

import android.graphics.Canvas
import android.graphics.RectF
import com.syvonix.connect.view.widget.VpnConnectView

class WaveArcDrawer(val view : VpnConnectView, val canvas : Canvas) : () -> Unit {
    override fun invoke() {
        val centerX = view.width / 2
        // Integer arithmetic: for a height of 260, the centre sits at 134.
        val centerY = view.height * 67 / 130
        // n radii give n - 1 rings, keeping index + 1 in range; an empty list gives -1 and the
        // loop is skipped.
        val actualCircleCount = view.circles.size - 1
        for (index in 0 until actualCircleCount) {
            // Alpha drops as the circle grows toward endOffset, with 120 as the ceiling for a
            // circle at radius 0.
            VpnConnectView.paintOf(view).alpha = (((view.endOffset - view.circles[index]) / view.endOffset) * 120).toInt()
            // Half the gap to the next radius: radii 50 and 30 give 10, so the stroke width is 20.
            val secondRadius = (view.circles[index] - view.circles[index + 1]) / 2
            VpnConnectView.paintOf(view).strokeWidth = 2f * secondRadius
            // Insetting by half the stroke centres the path at radius 40 in that example, so the
            // 20-wide stroke covers 30 to 50.
            val rect = RectF(
                centerX.toFloat() - view.circles[index] + secondRadius,
                centerY.toFloat() - view.circles[index] + secondRadius,
                centerX.toFloat() + view.circles[index] - secondRadius,
                centerY.toFloat() + view.circles[index] - secondRadius
            )
            canvas.drawArc(rect, 0f, 360f, false, VpnConnectView.paintOf(view))
        }
    }
}
