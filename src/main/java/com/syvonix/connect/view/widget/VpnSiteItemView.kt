package com.syvonix.connect.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.hosts.Constant
import app.net.headers.ConfigCenter
import app.util.ViewUtils
import app.util.bindView
import app.util.runIf
import com.bumptech.glide.Glide
import com.pv.common.model.ServeSite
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
        Glide.with(context.applicationContext).clear(this.icon)
        this.icon.setImageResource(icon)
    }

    /**
     * The url is a path under /static/ on the API host in use (ConfigCenter). An empty url leaves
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
                        .load(ConfigCenter.service.buildUrl("/static/$url"))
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

/**
 * A site's name and icon on the row. The built-in sites (Sites) hold a string or drawable resource
 * id in digits; server sites a name and an icon path under /static/; favourites only a name.
 */
fun ViewUtils.showSiteName(view: VpnSiteItemView, site: ServeSite) {
    val name = site.vpnSite?.name ?: site.favoriteSite?.name ?: ""
    val res = name.toIntOrNull()
    if (res != null && res ushr 24 == 0x7f) view.setText(res) else view.setText(name)
}

fun ViewUtils.showSiteIcon(view: VpnSiteItemView, site: ServeSite) {
    val icon = site.vpnSite?.icon ?: ""
    val res = icon.toIntOrNull()
    when {
        res != null && res ushr 24 == 0x7f -> view.setIcon(res)
        icon.isNotEmpty() -> view.setIcon(icon)
        else -> view.setIcon(R.drawable.icn)
    }
}
