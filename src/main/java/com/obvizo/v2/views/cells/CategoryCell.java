/*
 * Category list row: each constructor lets CommonCell build the bordered frame, inflates the
 * category layout into its content container and fixes the row's size. The container is looked up
 * by id, which finds the same view that CommonCell stores in mContent. The row gets
 * AbsListView.LayoutParams that match the parent's width and take their height from the
 * category_cell_height dimension, so every category row has the same fixed height.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

/**
 * View corresponding to a category cell. 
 *
 */
public class CategoryCell extends CommonCell
{	
    // ///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////////////////////
	/** Constructor for intern use only. */
	public CategoryCell(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));
        LayoutInflater.from(context).inflate(R.layout.cell_category, layout, true);
		
        // Plain LayoutParams from ViewGroup are used for the width constant; the height is a pixel
        // size read from the application's resources.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.category_cell_height)));
    }
    
    /** Constructor for intern use only. */
    public CategoryCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));
        LayoutInflater.from(context).inflate(R.layout.cell_category, layout, true);
		
        
    	this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.category_cell_height)));    	
    }
    
    /** Constructor for intern use only. */
    public CategoryCell(Context context) 
    {
        super(context);
        
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));

        LayoutInflater.from(context).inflate(R.layout.cell_category, layout, true);
        
    	this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.category_cell_height)));    	
    }

}
