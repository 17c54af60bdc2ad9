/*
 * Builds one toolbar cell holding an image button and a numeric badge. Every constructor inflates
 * the cell layout into this view, and initUI must then be called to find those children. initUI
 * builds a state-dependent icon from the supplied bitmap through the inherited createToolbarIconOn
 * and createToolbarIconOff helpers, gives the cell a weighted share of the bar, and forwards
 * clicks to the toolbar listener.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.utils.UiUtils;

public class ClassicToolbarItem extends CommonToolbarItem {

    /*
     * When this class is instantiated using a constructor, 
     * it inflates the button layout
     */
    public ClassicToolbarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true adds the layout's views directly under this item, which
        // is what lets initUI find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.button_classic_items_navbar, this, true);
    }
    
    public ClassicToolbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_classic_items_navbar, this, true);
    }

    public ClassicToolbarItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.button_classic_items_navbar, this, true);
    }
    
    public void initUI(String sectionId, Context context, Bitmap icon, AbstractToolbar.CommonToolbarListener listener, CommonToolbarItem.ItemType type) {
        // Set Layout
        setType(type);
        mImageButton = (ImageButton) findViewById(R.id.navbartoolbarimg);
        mNumBadge = (NumericBadge) findViewById(R.id.badgeNumber);
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1);

        // Set properties
        int marginTopBottom = getResources().getDimensionPixelOffset(R.dimen.top_margin_navbar_button);
        mImageButton.setPadding(0, marginTopBottom, 0, marginTopBottom);
        mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Resource id 0 removes the button's own background so only the state icon is drawn.
        mImageButton.setBackgroundResource(0);

        // Create button images
        BitmapDrawable imageOn = createToolbarIconOn(icon, sectionId);
        BitmapDrawable imageOff = createToolbarIconOff(icon, sectionId);

        // A StateListDrawable uses the first added state set that matches. Selected shows the on
        // icon, disabled shows a faded off icon, and the empty set added last in the switch covers
        // every other state.
        StateListDrawable states = new StateListDrawable();

        // When an item is selected, change the image of the button
        states.addState(new int[] {android.R.attr.state_selected }, imageOn);
        states.addState(new int[] {-android.R.attr.state_enabled }, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(imageOff.getBitmap(), 125)));

        // For FAVORITE and LIKE, an enabled, unselected button shows the faded off icon. Every
        // other type shows the on icon, so it looks different only when disabled.
        switch (type) {
        
        case FAVORITE:
            
            states.addState(new int[] { }, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(imageOff.getBitmap(), 125)));
            break;
        case LIKE:
            
            states.addState(new int[] { }, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(imageOff.getBitmap(), 125)));
            break;

        default:
            states.addState(new int[] { }, imageOn);
            break;
        }

        mImageButton.setImageDrawable(states);

        // Keep space equally
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        if (listener != null) {
            mImageButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The item itself, not the inner image button, is passed, so the listener can
                    // tell which toolbar item was tapped; with a null listener no click handler is
                    // set.
                    listener.notifyToolbarButtonClicked(ClassicToolbarItem.this);
                }
            });
        }


    }
}
