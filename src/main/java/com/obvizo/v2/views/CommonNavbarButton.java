/*
 * Declares a RelativeLayout subclass with only the three standard view constructors, so it can be
 * built in code or inflated from XML, with or without a default style.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A button of the navbar's left or right container. Its children carry RelativeLayout params,
 * which CommonNavbar.addLeftButton resizes.
 */
public class CommonNavbarButton extends RelativeLayout {

    public CommonNavbarButton(Context context) {
        super(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
