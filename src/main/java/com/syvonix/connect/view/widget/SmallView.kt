/*
 * Custom view that prepares a stroke paint in loadingColor and a fill paint, keeps a bounds
 * rectangle sized to the view, and invalidates when model changes.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class SmallView : View {
    /**
     * Invalidation depends on the previous value: leaving 2 skips the redraw, for example 2 to 1,
     * while 1 to 2 redraws.
     */
    var model: Int = 1
        set(value) {
            val redrawRequired = field != 2
            field = value
            if (redrawRequired) invalidate()
        }

    fun setStart(boolean: Boolean) {
    }

    private var strokePaint: Paint? = null
    private var fillPaint: Paint? = null
    /**
     * Read only by initPaints, which the constructors call, so a later change needs another
     * initPaints call to reach strokePaint.
     */
    var loadingColor: Int = 0

    fun initPaints() {
        strokePaint = Paint().apply {
            color = loadingColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            // A stroke width of 0 draws a hairline one pixel wide regardless of canvas scale.
            strokeWidth = 0f
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }

        fillPaint = Paint().apply {
            isAntiAlias = true
        }
    }

    private val rect = RectF()

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // The inset is 0, so the rectangle spans the whole view; a 100×40 view gives (0, 0, 100,
        // 40).
        val pos = 0
        rect.set(
            pos.toFloat(),
            pos.toFloat(),
            (w - pos).toFloat(),
            (h - pos).toFloat()
        )
    }
}
