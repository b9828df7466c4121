/*
 * A LinearLayout that inflates warn_layout into itself and shows a warning message:
 * showDescription sets the text of the desc_warn view and makes the layout visible.
 */
package com.syvonix.connect.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonix.connect.R;

public class WarnView extends LinearLayout {
    public TextView descView;

    public WarnView(Context context) {
        this(context, null);
    }

    public WarnView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public WarnView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);

        // Inflates the layout with this view as its root.
        View.inflate(context, R.layout.warn_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Looks up the description view once inflation finishes; showDescription needs it set.
        descView = (TextView) findViewById(R.id.desc_warn);
    }

    /**
     * Sets the string resource as the text and makes the whole view visible.
     */
    public void showDescription(int resId) {
        descView.setText(resId);
        setVisibility(View.VISIBLE);
    }
}
