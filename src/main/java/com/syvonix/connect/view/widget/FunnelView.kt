/*
 * Draws a looping hourglass animation made of three parts: an outlined funnel shape, one
 * horizontal line that sweeps through it, and a half-turn of the whole drawing. onDraw is both the
 * clock and the renderer. Each frame it reads the elapsed time, advances a three-phase state
 * machine, draws, and calls invalidate() to schedule the next frame, so the animation runs for as
 * long as the view keeps being drawn. Only onDraw reads or writes progress, rotation, state and
 * startTime, and they carry the animation from one frame to the next.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.syvonix.connect.R

class FunnelView : View {
    
    private val stateOne = 1
    private val stateTwo = 2
    private val stateThree = 3
    private val phaseDuration = 500L
    private val rotateDuration = 500L
    private val lineColor = resources.getColor(R.color.intro_content_color)
    private val middleWidth by lazy { resources.getDimensionPixelSize(R.dimen.funnel_min_width) }
    private val headHeight by lazy { resources.getDimensionPixelSize(R.dimen.funnel_head_height) }
    private val lineWidth by lazy { resources.getDimensionPixelSize(R.dimen.funnel_line_width) }
    private val funnSize by lazy { resources.getDimensionPixelSize(R.dimen.funnel_size) }
    /**
     * progress is the 0..1 fraction of the sweep in phases one and two, and rotation is the 0..180
     * degrees applied in phase three.
     */
    private var progress = 0f
    private var rotation = 0f
    private var startTime = 0L
    private var state = stateOne
    private var firstFrame = true
    private val funnelPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = lineColor
            strokeWidth = lineWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
        }
    }
    // Duration of the current phase in nanoseconds
    private fun getTime() = (if (state == stateOne || state == stateTwo) phaseDuration else rotateDuration) * 1000000L
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first frame only starts the clock and draws nothing; drawing begins on the next
        // frame, which invalidate() below requests.
        if (firstFrame) {
            startTime = SystemClock.elapsedRealtimeNanos()
            progress = 0f
            rotation = 0f
            state = stateOne
            firstFrame = false
        } else {
            val elapsed = SystemClock.elapsedRealtimeNanos() - startTime
            // When a phase's time runs out, the next phase starts from fixed values and the clock
            // restarts, so this frame draws those start values rather than the last step of the
            // old phase.
            if (elapsed > getTime()) {
                // Move on to the next phase of the cycle
                if (state == stateOne) {
                    state = stateTwo
                    progress = 0f
                    rotation = 0f
                } else if (state == stateTwo) {
                    state = stateThree
                    // Phase three keeps the sweep line at its end position, the lower head
                    // corners, while only the rotation changes.
                    progress = 1f
                    rotation = 0f
                } else if (state == stateThree) {
                    // A 180 degree turn maps the symmetric funnel onto itself and puts the bottom
                    // line where phase one's line begins, so restarting at rotation 0 looks
                    // continuous.
                    state = stateOne
                    progress = 0f
                    rotation = 0f
                }
                startTime = SystemClock.elapsedRealtimeNanos()
            } else {
                if (state == stateOne || state == stateTwo) {
                    // Example: 250 ms into a 500 ms phase, elapsed is 250,000,000 ns and progress
                    // is 0.5.
                    progress = elapsed.toFloat() / getTime()
                } else {
                    // The same 250 ms in phase three gives a rotation of 90 degrees.
                    rotation = 180f * elapsed / getTime()
                }
            }
            // Outer corners are inset by half the stroke width so the round-capped strokes stay
            // inside the funnSize square.
            val half = lineWidth / 2
            val size = funnSize
            val topBottomSize = funnSize
            val centerX = width / 2
            val centerY = height / 2

            canvas?.rotate(rotation,centerX.toFloat(), centerY.toFloat())

            // Outline of the funnel, drawn as a closed chain of segments
            val points = mutableListOf(
                Point(centerX - size/2 + half, centerY - topBottomSize/2 + half),
                Point(centerX + size/2 - half, centerY - topBottomSize/2 + half),
                Point(centerX + size/2 - half, centerY - topBottomSize/2 + headHeight + half),
                Point(centerX+middleWidth/2, centerY),
                Point(centerX + size/2 - half, centerY + topBottomSize/2 - headHeight - half),
                Point(centerX + size/2 - half, centerY + topBottomSize/2 - half),
                Point(centerX - size/2 + half, centerY + topBottomSize/2 - half),
                Point(centerX - size/2 + half, centerY + topBottomSize/2 - headHeight - half),
                Point(centerX-middleWidth/2, centerY),
                Point(centerX - size/2 + half, centerY - topBottomSize/2 + headHeight + half),
                Point(centerX - size/2 + half, centerY - topBottomSize/2 + half)
            )
            // Eleven points give ten segments, and the last point repeats the first to close the
            // shape.
            for (i in 0 until points.size - 1) {
                canvas?.drawLine(points[i].x.toFloat(), points[i].y.toFloat(), points[i + 1].x.toFloat(), points[i + 1].y.toFloat(), funnelPaint)
            }
            if (state == stateOne) {
                val p1 = Point(centerX - size/2 + half, centerY - topBottomSize/2 + headHeight + half)
                val p2 = Point(centerX-middleWidth/2+half, centerY)
                val p3 = Point(centerX + size/2 - half, centerY - topBottomSize/2 + headHeight + half)
                val p4 = Point(centerX+middleWidth/2-half, centerY)
                // p5 and p6 move linearly from the upper head corners at progress 0 to the waist
                // at progress 1, so progress 0.5 puts them halfway.
                val p5 = Point((p1.x - (p1.x - p2.x) * progress).toInt(), (p1.y - (p1.y - p2.y) * progress).toInt())
                val p6 = Point((p3.x - (p3.x - p4.x) * progress).toInt(), (p3.y - (p3.y - p4.y) * progress).toInt())
                canvas?.drawLine(p5.x.toFloat(), p5.y.toFloat(), p6.x.toFloat(), p6.y.toFloat(), funnelPaint)
            } else if (state == stateTwo || state == stateThree) {
                val p1 = Point(centerX - size/2 + half, centerY + topBottomSize/2 - headHeight - half)
                val p2 = Point(centerX-middleWidth/2+half, centerY)
                val p3 = Point(centerX + size/2 - half, centerY + topBottomSize/2 - headHeight - half)
                val p4 = Point(centerX+middleWidth/2-half, centerY)
                // Here the interpolation runs the other way: from the waist at progress 0 to the
                // lower head corners at progress 1.
                val p5 = Point((p2.x - (p2.x - p1.x) * progress).toInt(), (p2.y - (p2.y - p1.y) * progress).toInt())
                val p6 = Point((p4.x - (p4.x - p3.x) * progress).toInt(), (p4.y - (p4.y - p3.y) * progress).toInt())
                canvas?.drawLine(p5.x.toFloat(), p5.y.toFloat(), p6.x.toFloat(), p6.y.toFloat(), funnelPaint)
            }
            
            // Undoing the rotation leaves the canvas transform as it was before this view drew.
            canvas?.rotate(-rotation,centerX.toFloat(), centerY.toFloat())
        }
        // Requesting another draw on every call, including the first frame, keeps the animation
        // running without any external timer.
        invalidate()
    }
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
