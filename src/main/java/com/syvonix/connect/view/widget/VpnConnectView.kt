/*
 * Draws a connect button whose background drawable, status icon, tip banner and VIP badge all
 * depend on the current ViewState, and animates expanding rings while the state is CONNECTING.
 * setState and onAttachedToWindow rebuild the ring radii in circles and start the Timer; every 16
 * ms tick moves the radii outward and calls invalidate, so onDraw repaints with the new values.
 * Detaching or leaving CONNECTING cancels the timer. Touches are filtered by Clicker, which
 * forwards a click to the outside listener only when the release lands inside a fixed fraction of
 * the view.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.hosts.Constant
import app.util.ifElse
import app.util.ifFalse
import app.util.ifTrue
import com.syvonix.connect.R

class VpnConnectView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr), Constant {

    /**
     * Drives the choice of background drawable, status icon, tip background colour and VIP tint,
     * and whether the rings animate.
     */
    enum class ViewState {
        DEFAULT, CONNECTING, CONNECTED, FAILED
    }

    // Passes a click on only when the touch was released inside the button area.
    private inner class Clicker : OnClickListener {
        /**
         * These bounds are fractions of width and height, and the release point must lie strictly
         * between them.
         */
        val minX = 0.34285715f
        val maxX = 0.6857143f
        val minY = 0.37857142f
        val maxY = 0.9285714f
         var listener: OnClickListener? = null
         /**
          * onTouchEvent sets this on every ACTION_UP before super.onTouchEvent runs, so onClick
          * sees the result of the latest release.
          */
         var pressed = false
        override fun onClick(v: View?) {
            pressed.ifTrue { listener?.onClick(v) }
        }

    }

    private val clickListener = Clicker()


    private val drawableDef by lazy {
        resources.getDrawable(R.drawable.connect_default, null)
    }
    private val drawableConnected by lazy {
        resources.getDrawable(R.drawable.connect_connected, null)
    }
    private val drawableConnecting by lazy {
        resources.getDrawable(R.drawable.connect_connecting, null)
    }
    private val drawableFail by lazy {
        resources.getDrawable(R.drawable.connect_failed, null)
    }

    private val drawableConnectedIcon by lazy {
        resources.getDrawable(R.drawable.line, null)
    }

    private val drawableFailedIcon by lazy {
        resources.getDrawable(R.drawable.wuyu, null)
    }

    private val drawIconStart by lazy {
        resources.getDimensionPixelSize(R.dimen.connect_state_icon_start)
    }
    private val drawIconTop by lazy {
        resources.getDimensionPixelSize(R.dimen.connect_state_icon_top)
    }


     private var state: ViewState = ViewState.DEFAULT

     /**
      * The colour comes from strokeColor when the paint is first used, so later changes to
      * strokeColor don't reach this paint.
      */
     private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = strokeColor
        }
    }

     private val tipPaint by lazy {
        Paint().apply {

            color = resources.getColor(R.color.common_red_text_color)

            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = resources.getDimensionPixelSize(R.dimen.tip_connect_tips_size).toFloat()
        }
    }
    /**
     * DEFAULT and FAILED share one banner colour, and CONNECTING and CONNECTED share the other.
     */
    private val tipColor: Int
        get() = when(state) {
            ViewState.DEFAULT, ViewState.FAILED -> {
                resources.getColor(R.color.disconnect_tip_bg)
            }
            else -> resources.getColor(R.color.connect_tip_bg)
        }

    /**
     * drawTip replaces this colour with tipColor before each banner is drawn.
     */
    private val tipBgPaint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.common_red_text_color)
            alpha = 50

            isAntiAlias = true
            style = Paint.Style.FILL

        }
    }

    private val tipMarginVertial by lazy {
        resources.getDimensionPixelSize(R.dimen.tip_connect_tips_margin_t_b)
    }
    private val tipMarginHead by lazy {
        resources.getDimensionPixelSize(R.dimen.tip_connect_tips_margin_head_top)
    }
    private val tipMarginHorizontal by lazy {
        resources.getDimensionPixelSize(R.dimen.tip_connect_tips_margin_s_e)
    }

    var strokeColor = Color.WHITE


    /**
     * All four values are in pixels. fillCircles overwrites startOffset from the width, and speed
     * is the distance a moving ring grows per tick.
     */
    var startOffset = 150f
    var endOffset = 1080f
    var spacing = 240f
    var speed = 10f

    /**
     * The first string is the banner's top line and the second its optional addition. No banner is
     * drawn while the first is empty.
     */
    var tipText = "" to ""
    val circles = ArrayList<Float>()
    /**
     * Appends without clearing, so callers clear the list first. With a width of 700, startOffset
     * is 75, count is (1080 − 75) / 240 = 4 after truncation, and six radii of 75 are added.
     */
    fun fillCircles(list: ArrayList<Float>){
        startOffset = width * 15f / 70 / 2
        val count = ((endOffset - startOffset) / spacing).toInt()
        for (i in 1..count + 2) {
            list.add(startOffset)
        }
    }
    /**
     * CountDownTimer ticks about every 16 ms over 30,000,000 ms. Calling start again restarts the
     * countdown from the full length.
     */
    private inner class Timer : CountDownTimer(30000000L, 16L) {
        var running = true
        override fun onFinish() {
            // When the long countdown ends, the rings are reset to their starting radii.
            running.ifFalse { cancel() }
            circles.clear()
            fillCircles(circles)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Grows rings in order and stops after the first one still within spacing of the
            // start, so each ring waits until the one before it is a spacing ahead. At speed 10
            // and spacing 240, the first ring grows alone for 24 ticks.
            for (i in 0 until circles.size) {
                circles[i] += speed
                if (circles[i] < startOffset + spacing) {
                    break
                }
            }
            // Only the head can pass endOffset first, because rings behind it start later.
            if (circles[0] > endOffset) {
                circles[0] = startOffset
                // the reset head moves to the tail of the list
                val list = circles
                val rotated = ArrayList<Float>()
                for (it in 1 until list.size) {
                    rotated.add(list[it])
                }
                rotated.add(list[0])
                circles.clear()
                circles.addAll(rotated)
            }
            invalidate()
        }
    }
    val timer: CountDownTimer = Timer()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        when (state) {
            ViewState.DEFAULT -> {
                drawableDef
            }
            ViewState.CONNECTING -> {
                drawableConnecting
            }
            ViewState.CONNECTED -> {
                drawableConnected
            }
            ViewState.FAILED -> {
                drawableFail
            }
        }.also {
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
        if (state == ViewState.CONNECTING) { drawWaveArcs(canvas) }
        when(state) {
            ViewState.CONNECTED -> {
                drawableConnectedIcon
            }
            ViewState.FAILED -> {
                drawableFailedIcon
            }
            else -> {
                null
            }
        }.let {
            it?: return@let
            // Integer arithmetic: at a height of 130 and a width of 140, the icon's corner is at
            // (96, 43) plus the dimension offsets, and it is drawn at its intrinsic size.
            val top = 43 * height / 130 + drawIconTop
            val left = 96 * width / 140 + drawIconStart
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            it.draw(canvas)
        }
        val account = AccountManager.getInstance().account
        // Any pay type other than NORMAL shows the badge, which is tinted only in DEFAULT and
        // FAILED.
        if (account.payType != PayType.NORMAL) {
            val vipDrawable = resources.getDrawable(R.drawable.vip_in_head)
            if (state == ViewState.DEFAULT || state == ViewState.FAILED) {
                vipDrawable.setTint(resources.getColor(R.color.vip_normal_color))
            } else {
                vipDrawable.setTintList(null)
            }
            val cy = height * 0.37307692f
            val cx = width * 0.59859157f
            // The badge is square. At a height of 1300 and a tipMarginHead of 20, cy is 485, so w
            // is (485 − 430 + 20) × 4 / 3 = 100, and the badge spans cx ± 50 horizontally and cy −
            // 75 to cy + 25 vertically.
            val w = (cy - height.toFloat() * 43 / 130 + tipMarginHead) * 4f / 3f
            val leftTop = (cx - w / 2) to (cy - w * 3f / 4f)
            val left = leftTop.first.toInt()
            val top = leftTop.second.toInt()
            val size = w.toInt()
            vipDrawable.bounds = Rect(left, top, left + size, top + size)
            // The rotation is undone around the same point, so drawing after this isn't tilted.
            canvas.rotate(-10f, cx, cy)
            vipDrawable.draw(canvas)
            canvas.rotate(10f, cx, cy)
        }
        if (tipText.first.isNotEmpty()) {
            // Type 0 draws the top line alone. Type 1 joins both lines and moves the banner 8 px
            // lower.
            tipText.second.isEmpty().ifElse({ drawTip(canvas, 0) }, { drawTip(canvas, 1) })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer math keeps the default drawable's aspect ratio: an intrinsic size of 140×130 at
        // a width of 700 gives an exact height of 650.
        val height = (drawableDef.intrinsicHeight * width) / drawableDef.intrinsicWidth
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        clickListener.apply {
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Normalising by the view size lets the Clicker fractions work at any
                        // measured size.
                        val x = event.x / width
                        val y = event.y / height
                        pressed = (x > minX && x < maxX && y > minY && y < maxY)
                    }
                }
            }
        }

        // The super call performs the click, which reaches Clicker.onClick.
        return super.onTouchEvent(event)
    }

    fun setTipText(tipTopRes: Int, tipBottomRes: Int = -1) {
        // IDs of zero or less give an empty line, so the default −1 gives a banner with the top
        // line only.
        tipText = (if (tipTopRes > 0) resources.getString(tipTopRes) else "") to (if (tipBottomRes > 0) resources.getString(tipBottomRes) else "")
        invalidate()
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener.listener = listener
        // The framework always holds the Clicker, which wraps the caller's listener.
        super.setOnClickListener(clickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-attaching while CONNECTING restarts the animation that onDetachedFromWindow stopped.
        if (state == ViewState.CONNECTING) {
            circles.clear()
            fillCircles(circles)
            timer.start()
        }
    }

    override fun onDetachedFromWindow() {
        timer.cancel()
        super.onDetachedFromWindow()
    }

    fun setState(state: ViewState) {
        // Repeating the same state returns early, so a CONNECTING view doesn't restart its rings.
        if (this.state == state) return
        // As before a restart: the circles are rebuilt before the timer starts, so the first tick has rings.
        if (state == ViewState.CONNECTING) {
            circles.clear()
            fillCircles(circles)
        }
        if (state == ViewState.CONNECTING) timer.start() else timer.cancel()
        this.state = state
        invalidate()
    }

    private fun drawWaveArcs(canvas: Canvas) {
        drawCircle(canvas, paint)
        circles.forEach {
            drawWaveArc(canvas, it, paint)
        }
    }

    private fun drawWaveArc(canvas: Canvas, it: Float, paint: Paint) {
        // Draws a ring of radius equal to the ring offset, centred like the circle from drawCircle.
        val circleMarginTop = 4f / 130f * height
        canvas.drawCircle(width / 2f, circleMarginTop + width * 100f / 70 / 2f, it, paint)
    }

    /**
     * The radius is width × 100 / 70 / 2, and the centre sits that far below a top margin of 4/130
     * of the height.
     */
    private fun drawCircle(canvas: Canvas, paint: Paint){
        val circleMarginTop = 4f / 130f * height
        canvas.drawCircle(width / 2f, circleMarginTop + width * 100f / 70 / 2f, width * 100f / 70 / 2f, paint)
    }

    private fun drawTip(canvas: Canvas, type: Int) {
        tipBgPaint.color = tipColor
        val text = if (type == 0) tipText.first else tipText.first + " " + tipText.second
        // The width is the text width plus both horizontal margins, and the height is the font's
        // top-to-bottom span plus both vertical margins.
        val (w, h) = tipPaint.fontMetrics.let {
            tipPaint.measureText(text) + tipMarginHorizontal * 2 to it.bottom - it.top + tipMarginVertial * 2
        }
        RectF(width / 2 - w / 2f, tipMarginHead.toFloat() + type * 8, width / 2 + w / 2f, tipMarginHead.toFloat() + type * 8 + h).let {
            canvas.drawRect(it, tipBgPaint)
            // The baseline is raised by the font's bottom metric, so descenders end exactly at the
            // bottom margin.
            canvas.drawText(text, it.centerX(), it.bottom - tipMarginVertial - tipPaint.fontMetrics.bottom, tipPaint)
        }
    }

}
