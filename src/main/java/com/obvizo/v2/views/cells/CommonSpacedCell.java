/*
 * Cell frame with an optional gap above the row. It inflates the spaced layout and binds the
 * borders and divider in initUI, as the plain cell does, and it also stores a space height.
 * showTopSpace applies that height as top padding on the spaced wrapper, so it must follow initUI
 * to use the stored value. Here rootView's margins are cast to FrameLayout params, so rootView has
 * to sit in a FrameLayout in the spaced layout.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

/**
 * Class handling common methods for cells with a top space.
 *
 */
public class CommonSpacedCell extends LinearLayout
{
	private View mLeftBorder;
	private View mTopBorder;
	private View mRightBorder;
	private View mBottomBorder;
	private ImageView mDivider;
	/**
	 * Height of the top gap, in pixels, applied by showTopSpace. It is 0 until initUI stores
	 * cellSpace, so calling showTopSpace earlier adds no gap.
	 */
	private int mSpaceHeight = 0;
	protected RelativeLayout mContent;
	/**
	 * Inner container that receives the section margins and background color.
	 */
	private View rootView;
	/**
	 * Wrapper whose top padding creates the gap above the row.
	 */
	private View rootViewWithSpace;

    @SuppressLint("NewApi")
	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int cellSpace) 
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
        
        Drawable listSeparator = UiUtils.getListSeparator(context, separatorType, separatorColor);
        // On API 11 and above the divider is drawn in a software layer, as in the plain cell.
        if (Utils.hasHoneycomb_API11()) {
        	mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        mSpaceHeight = cellSpace;
        mDivider.setImageDrawable(listSeparator);
    }
    
    public void setCustomPadding(int left, int top, int right, int bottom) 
    {
    	mContent.setPadding(left, top, right, bottom);
    }
    
    /**
     * Pads all four sides of mContent with the cell_padding dimension in whole pixels.
     */
    public void addCommonPadding() 
    {
    	final int padding = getResources().getDimensionPixelOffset(R.dimen.cell_padding);
    	setCustomPadding(padding, padding, padding, padding);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden border takes no space; the borders must have been
     * bound by initUI first.
     */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) 
    {
    	mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
    	mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

	// ////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ////////////////////////////////////////////////////////////////
    /** Constructor for intern use only. */
    @TargetApi(11)
	public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common_spaced, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
        rootViewWithSpace = findViewById(R.id.linear_spaced);
    }

    /** Constructor for intern use only. */
    public CommonSpacedCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common_spaced, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
        rootViewWithSpace = findViewById(R.id.linear_spaced);       
    }

    /** Constructor for intern use only. */
    public CommonSpacedCell(Context context) 
    {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cell_common_spaced, this, true);
        rootView = findViewById(R.id.rootcontainer);
        mContent = (RelativeLayout) findViewById(R.id.content_container);
        rootViewWithSpace = findViewById(R.id.linear_spaced);
    }
    
    public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId, int backgroundColor, int cellSpace) 
    {
    	
    	initUI(context, borderColor, separatorType, separatorColor, cellSpace);
    	
    	int marginleft = Settings.getGbsettingsSectionsMarginLeft(sectionId,true);
		int marginright =Settings.getGbsettingsSectionsMarginRight(sectionId,true);
		
		// The cast requires rootView's parent in cell_common_spaced to be a FrameLayout, or a
		// ClassCastException is thrown; only the side margins come from the section settings.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rootView.getLayoutParams();
	    params.setMargins(marginleft,0, marginright, 0);
	    rootView.setBackgroundColor(backgroundColor);
    }
    
    /**
     * Lets subclasses replace the background color that the seven-argument initUI set on rootView.
     */
    protected void setCellRootBackgroundColor(int cellRootBackgroundColor){
    	rootView.setBackgroundColor(cellRootBackgroundColor);
    }
    
    /**
     * True pads the wrapper's top by mSpaceHeight, so a value of 12 gives a 12-pixel gap; false
     * resets all four paddings to 0, clearing any other padding the wrapper had as well.
     */
    public void showTopSpace(boolean showTopSpace) 
    {
    	if(showTopSpace) {
    		rootViewWithSpace.setPadding(0, mSpaceHeight, 0, 0);
    	}
    	else {
    		rootViewWithSpace.setPadding(0, 0, 0, 0);
    	}
    }
    

}
