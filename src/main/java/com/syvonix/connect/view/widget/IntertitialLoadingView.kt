/*
 * Declares a LinearLayout subclass with the usual three view constructors, where the shorter ones
 * pass null attributes and style 0 down to the full one.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class IntertitialLoadingView : LinearLayout {
    
    override fun onFinishInflate() {
        super.onFinishInflate()
    }
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
