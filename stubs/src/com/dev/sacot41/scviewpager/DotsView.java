/*
 * Stand-in for SCViewPager's DotsView (no registry serves SCViewPager): a horizontal row of page
 * dots, one ImageView per page, the selected one drawn with selectedDotRes and the others with
 * unselectedDotRes.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DotsView extends LinearLayout {
    private int selectedDotRes;
    private int unselectedDotRes;
    private int selected;

    public DotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public int getSelectedDotRes() {
        return selectedDotRes;
    }

    public void setSelectedDotRes(int res) {
        selectedDotRes = res;
    }

    public int getUnselectedDotRes() {
        return unselectedDotRes;
    }

    public void setUnselectedDotRes(int res) {
        unselectedDotRes = res;
    }

    /** Replaces the children with count dots, the first selected. */
    public void setNumberOfPage(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        selectDot(0);
    }

    public void selectDot(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == selected ? selectedDotRes : unselectedDotRes;
            if (res != 0 && getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}
