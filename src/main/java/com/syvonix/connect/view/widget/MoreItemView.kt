/*
 * Builds a settings row from the more_item_view_layout layout with an icon, a title, a subtitle
 * and a trailing image, each shown only when its styleable attribute or a setter supplies content.
 * The styleable type attribute decides once, in init, which trailing image view the later
 * setSubImgVisible calls act on.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.bindView
import com.syvonix.connect.R

class MoreItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val iconView: ImageView by bindView(R.id.more_icon)
    private val contentView: TextView by bindView(R.id.more_content)
    private val subContentView: TextView by bindView(R.id.more_sub_content)
    private lateinit var subImageView: ImageView

    init {
        View.inflate(context, R.layout.more_item_view_layout, this)
        var iconId = 0
        var contentId = 0
        var subContentId = 0
        var type = 0
        var subImgId = 0
        context.obtainStyledAttributes(attrs, R.styleable.MoreItemView, defStyleAttr, 0).apply {
            // Indices here are 0 icon, 4 content, 3 sub content, 1 sub image and 2 type; missing
            // resources read as -1.
            iconId = getResourceId(0, -1)
            contentId = getResourceId(4, -1)
            subContentId = getResourceId(3, -1)
            subImgId = getResourceId(1, -1)
            type = getInt(2, 0)

            recycle()
        }
        // Each view is switched to VISIBLE only when its resource id is positive; otherwise its
        // visibility from the layout stays.
        if (iconId > 0) {
            iconView.run {
                setImageResource(iconId)
                visibility = VISIBLE
            }
        }
        if (contentId > 0) {
            contentView.run {
                setText(contentId)
                visibility = VISIBLE
            }
        }
        if (subContentId > 0) {
            subContentView.run {
                visibility = VISIBLE
                setText(subContentId)
            }
        }
        // Type 1 selects more_sub_img_round, any other value selects more_sub_img; subImageView
        // must be assigned here because it is lateinit and setSubImgVisible uses it.
        if (type == 1) {
            subImageView = findViewById(R.id.more_sub_img_round)
        } else {
            subImageView = findViewById(R.id.more_sub_img)
        }
        if (subImgId > 0) {
            subImageView.visibility = VISIBLE
            // The sub image is set as the background, not the image content, so it scales to the
            // view bounds.
            subImageView.setBackgroundResource(subImgId)
        }

    }

    fun setIcon(iconId: Int) {
        iconView.run {
            setImageResource(iconId)
            visibility = VISIBLE
        }
    }

    val subContent: String
        get() = subContentView.text.toString()

    fun setSubContent(content: String?) {
        subContentView.run {
            // A null argument clears the text but still makes the subtitle visible.
            text = content ?: ""
            visibility = VISIBLE
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE, applied to whichever sub image
     * init chose.
     */
    fun setSubImgVisible(infoVisible: Int) {
        subImageView.visibility = infoVisible
    }

    fun setTitle(content: String) {
        contentView.run {
            text = content
            visibility = VISIBLE
        }
    }
}
