/*
 * Base row for list cells: a vertical LinearLayout that inflates a shared frame with four border
 * strips, a divider image and a content container that subclasses fill with their own layout. The
 * constructors find only the root and content views, so padding can be set right after
 * construction, while the borders and divider are bound in initUI. As a result, showBorders and
 * showDivider need initUI to have run first. The six-argument initUI adds per-section side margins
 * and a background color on top of the four-argument version.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

/**
 * Class handling common methods for all cells.
 *
 */
public class CommonCell extends LinearLayout
{
	/**
	 * Border strips and divider stay null until initUI binds them.
	 */
	private View mLeftBorder;
	private View mTopBorder;
	private View mRightBorder;
	private View mBottomBorder;
	private ImageView mDivider;
	/**
	 * Container that subclasses inflate their own layout into; found in every constructor.
	 */
	protected RelativeLayout mContent;
	/**
	 * Outer container of the shared frame; receives the section margins and background color.
	 */
	private View rootView;

    @SuppressLint("NewApi")
	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) 
    {
    	mLeftBorder = findViewById(R.id.border_left);
    	mTopBorder = findViewById(R.id.border_top);
        mRightBorder = findViewById(R.id.border_right);
        mBottomBorder = findViewById(R.id.border_bottom);
        mDivider = (ImageView) findViewById(R.id.divider);
        
        mLeftBorder.setBackgroundColor(borderColor);
        mTopBorder.setBackgroundColor(borderColor);
        mRightBorder.setBackgroundColor(borderColor);
        mBottomBorder.setBackgroundColor(borderColor);
        
        // UiUtils builds the separator drawable from its type and color; on API 11 and above the
        // divider is drawn in a software layer.
        Drawable listSeparator = UiUtils.getListSeparator(context, separatorType, separatorColor);
        if (Utils.hasHoneycomb_API11()) {
        	mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mDivider.setImageDrawable(listSeparator);
    }
    
    public void setCustomPadding(int left, int top, int right, int bottom) 
    {
    	mContent.setPadding(left, top, right, bottom);
    }
    
    public void addCommonPadding() 
    {
    	// getDimensionPixelOffset turns the dimension into whole pixels, and that one value pads
    	// all four sides of the content container.
    	final int padding = getResources().getDimensionPixelOffset(R.dimen.cell_padding);
    	setCustomPadding(padding, padding, padding, padding);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) 
    {
    	// GONE rather than INVISIBLE, so a hidden border takes no space in the layout.
    	mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
    	mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }
    
    public void showDivider(boolean enabled)
    {
        mDivider.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

	// ////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ////////////////////////////////////////////////////////////////
    /** Constructor for intern use only. */
    @TargetApi(11)
	public CommonCell(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
    }

    /** Constructor for intern use only. */
    public CommonCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
        
    }

    /** Constructor for intern use only. */
    public CommonCell(Context context) 
    {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
    }
    
    public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId, int backgroundColor) 
    {
    	initUI(context, borderColor, separatorType, separatorColor);
    	
    	// Side margins come from the section's settings, while top and bottom margins are set to
    	// 0. The cast below requires rootView's parent to be a LinearLayout, or a
    	// ClassCastException is thrown.
    	int marginleft = Settings.getGbsettingsSectionsMarginLeft(sectionId,true);
		int marginright =Settings.getGbsettingsSectionsMarginRight(sectionId,true);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rootView.getLayoutParams();
	    params.setMargins(marginleft,0, marginright, 0);
	    rootView.setBackgroundColor(backgroundColor);
    }
    
    /**
     * Zeroes all four margins of rootView, dropping any section margins set by initUI; it relies
     * on the same LinearLayout cast.
     */
    public void disableCellMargins() 
    {
	    ((LinearLayout.LayoutParams)rootView.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

}
