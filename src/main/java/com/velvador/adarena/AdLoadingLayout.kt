/*
 * A plain RelativeLayout subclass whose three standard constructors let it be built in code or
 * inflated from XML.
 */
package com.velvador.adarena

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AdLoadingLayout : RelativeLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,defStyleAttr)
}
