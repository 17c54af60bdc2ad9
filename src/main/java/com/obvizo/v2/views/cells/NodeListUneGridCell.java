/*
 * Two-column row of the node list. Each constructor inflates a layout with two containers and a
 * separator into mContent, and initUI creates the NodeListUneGridSubCell instances placed in them.
 * In split mode each container gets half of the screen width minus the list margin and holds its
 * own sub cell. In full-width mode only the first sub cell is created, and the second container
 * and the separator are hidden. refresh forwards each side's data to its sub cell, so initUI must
 * run first.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListUneGridCell extends CommonCell{
	

	private FrameLayout sxLayout;
	/**
	 * cellDx is created only in split mode; in full-width mode it stays null.
	 */
	private NodeListUneGridSubCell cellSx;
	private NodeListUneGridSubCell cellDx;
	private FrameLayout dxLayout;

	
	
	public NodeListUneGridCell(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid, mContent, true);
	}

	public NodeListUneGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid, mContent, true);
	}

	public NodeListUneGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_node_une_grid, mContent, true);
	}
	
	public void refresh(String titleSx, String imageUrlBackgroundSx, String imageUrlSx, int uneImageColorSx, String uneImageTextureSx, String titleDx, String imageUrlBackgroundDx, String imageUrlDx, int uneImageColorDx, String uneImageTextureDx, String targetSx, String targetDx) {
		
		cellSx.refresh(titleSx, imageUrlBackgroundSx, imageUrlSx, uneImageColorSx, uneImageTextureSx, targetSx);
		// When targetDx is null, the second sub cell keeps whatever it showed before.
		if(targetDx != null)
			cellDx.refresh(titleDx, imageUrlBackgroundDx, imageUrlDx, uneImageColorDx, uneImageTextureDx, targetDx);
	
	}
	

	public void initUI(Activity activity, Typeface titleTypeface, int titleSize, int titleColor, int marginList, int colorBlur, float opacityBlur, SettingsConstants.SeparatorType separatorType, int separatorcolor, boolean isFullWidth, boolean isRtl) {
		
		// separatorcolor is passed to CommonCell both as the border colour and as the separator
		// colour.
		super.initUI(activity, separatorcolor, separatorType, separatorcolor);
		
		sxLayout = (FrameLayout)findViewById(R.id.sx_layout);
		dxLayout = (FrameLayout)findViewById(R.id.dx_layout);
		View separator = findViewById(R.id.separator);
		separator.setBackgroundColor(separatorcolor);
		
		cellSx = new NodeListUneGridSubCell(activity);
		cellSx.initUI(activity, titleTypeface, titleSize, titleColor, colorBlur, opacityBlur, isRtl);
		if(!isFullWidth){

			//Each half takes half of the screen width minus the list margin
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sxLayout.getLayoutParams();
		    // With a 1080 px screen and a 40 px list margin, each half is (1080 - 40) / 2 = 520
		    // px. Integer division drops an odd leftover pixel.
		    layoutParams.width = (getResources().getDisplayMetrics().widthPixels - marginList) / 2;
		    sxLayout.setLayoutParams(layoutParams);
		    sxLayout.addView(cellSx);
		    
			cellDx = new NodeListUneGridSubCell(activity);
			cellDx.initUI(activity, titleTypeface, titleSize, titleColor, colorBlur, opacityBlur, isRtl);

			layoutParams = (RelativeLayout.LayoutParams) dxLayout.getLayoutParams();
		    layoutParams.width = (activity.getResources().getDisplayMetrics().widthPixels - marginList) / 2;
		    dxLayout.setLayoutParams(layoutParams);
		    dxLayout.addView(cellDx);
		    
		}
		else{
		    // In full-width mode the single sub cell keeps the container's width from the layout.
		    sxLayout.addView(cellSx);
		    dxLayout.setVisibility(View.GONE);
		    separator.setVisibility(View.GONE);
		}		
		
	}
	

}
