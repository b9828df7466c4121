package com.syvonix.connect.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.hosts.Constant
import app.base.view.common.provider.ConfigProvider
import app.kit.base.android.common.util.application
import app.kit.base.android.common.util.bindView
import app.kit.base.android.common.util.runIf
import com.bumptech.glide.Glide
import com.syvonix.connect.R

class VpnSiteItemView : RelativeLayout, Constant {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val icon by bindView<ImageView>(R.id.vpn_site_icon)

    private val title by bindView<TextView>(R.id.vpn_site_name)

    private val more by bindView<ImageView>(R.id.vpn_site_more)

    /**
     * Gives callers direct access to the icon ImageView, for settings the other overloads don't
     * cover.
     */
    fun setIcon(call: ImageView.() -> Unit) {
        icon.call()
    }

    fun setIcon(icon: Int)  {
        this.icon.setImageResource(icon)
    }

    /**
     * The url is a path under /static/, resolved through the config center. An empty url leaves
     * the current image unchanged.
     */
    fun setIcon(url: String) {
        // Only load while the hosting activity is still alive
        val valid = context is Activity &&
                !(context as Activity).isDestroyed &&
                !(context as Activity).isFinishing
        runIf(valid) {
            if (url.isNotEmpty()) {
                Glide.with(this)
                        .load((application() as ConfigProvider).configCenter.resolveUrl("/static/$url"))
                        .centerCrop()
                        .placeholder(R.drawable.icn)
                        .into(icon)
            }
        }
    }

    /**
     * A zero or negative id clears the image instead of setting a resource.
     */
    fun setMore(img: Int) {
        if (img > 0) more.setImageResource(img) else more.setImageDrawable(null)
    }

    fun setText(text: Int) {
        title.setText(text)
    }

    fun setText(text: CharSequence) {
        title.text = text
    }
}
