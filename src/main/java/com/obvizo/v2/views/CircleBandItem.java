/*
 * Makes a single-line text button for a band menu. Its text colour follows the pressed and
 * selected states, and its background swaps between two supplied drawables on every draw according
 * to selection. After construction, initUI must run once to set the text, backgrounds, colours,
 * size and font; it also sizes the width to the text.
 */
package com.obvizo.v2.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvizo.v2.R;

/**
 * CircleBandItem : a custom Button for the CircleBand item(with background).
 *
 */

public class CircleBandItem extends Button {

    private Drawable backgroundOn;
    private Drawable backgroundOff;

    public CircleBandItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CircleBandItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleBandItem(Context context) {
        super(context);
    }

    public void initUI(String text, Drawable bkgOn, Drawable bkgOff, int textColorOn, int textColorOff,
            int fontSize, Typeface tf) {

        // Save the background to display them
        backgroundOn = bkgOn;
        backgroundOff = bkgOff;

        // ColorStateList returns the colour of the first state set the view matches. Pressed or
        // selected gives textColorOn, and the empty set, kept last because it matches everything,
        // gives textColorOff.
        int[] pressed = { android.R.attr.state_pressed };
        int[] selected = { android.R.attr.state_selected };
        int[] default_state = new int[] {};
        int[] colors = new int[] {
        textColorOn, textColorOn, textColorOff };

        ColorStateList colorStates = new ColorStateList(new int[][] { pressed, selected, default_state },
                colors);

        setTextColor(colorStates); // Set the Text color
        setText(text);
        setTypeface(tf);
        setTextSize(fontSize);
        setLines(1);

        // Set padding
        Resources res = getResources();
        int margin = res.getDimensionPixelSize(R.dimen.navbar_band_menu_text_v_margin);
        setPadding(margin, margin, margin, margin);

        // Resize width
        int minWidthValue = res.getDimensionPixelSize(R.dimen.navbar_band_menu_item_min_width);
        // measureText uses the paint after the setTypeface and setTextSize calls above, so those
        // calls must come first. For example, text measuring 80 px with a 10 px margin gives 100,
        // which is raised to the minimum width if that is larger.
        int width = (int) getPaint().measureText(text) + margin * 2;
        if (width <= minWidthValue) {
            width = minWidthValue;
        }

        setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Choosing the background at draw time means a selection change shows on the next redraw,
        // with no separate state listener.
        if (isSelected()) {
            setBackgroundDrawable(backgroundOn);
        } else {
            setBackgroundDrawable(backgroundOff);
        }

        super.onDraw(canvas);
    }
}
