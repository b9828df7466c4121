/*
 * An AppCompat button that reads four compound drawables from its own XML attributes and places
 * them by layout direction at their intrinsic sizes. The two constructors that take attributes
 * load them after super has applied the standard ones, and the code-only constructor sets none.
 */
package com.pv.account.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pv.account.R;

public class SupportVectorDrawablesButton extends AppCompatButton {

    public SupportVectorDrawablesButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCompoundDrawables(attrs);
    }

    public SupportVectorDrawablesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundDrawables(attrs);
    }

    public SupportVectorDrawablesButton(Context context) {
        super(context);
    }

    /**
     * Null attrs changes nothing. An attribute that is not set gives a null drawable, and all four
     * sides are replaced, so that side ends up empty.
     */
    public final void loadCompoundDrawables(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SupportVectorDrawablesButton);
        Drawable left = array.getDrawable(R.styleable.SupportVectorDrawablesButton_drawableStartCompat);
        Drawable right = array.getDrawable(R.styleable.SupportVectorDrawablesButton_drawableEndCompat);
        Drawable top = array.getDrawable(R.styleable.SupportVectorDrawablesButton_drawableTopCompat);
        Drawable bottom = array.getDrawable(R.styleable.SupportVectorDrawablesButton_drawableBottomCompat);
        // Relative order is start, top, end, bottom, so in right-to-left layouts the drawable held
        // in left is drawn on the right.
        setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        array.recycle();
    }
}
