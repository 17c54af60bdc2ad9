/*
 * List cell whose three constructors each inflate the single-subtitle maps layout into mContent,
 * CommonCell's content container, which must exist once the superclass constructor returns. No
 * binding happens here.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;

public class MapsListClassicCell extends CommonCell {
	
	public MapsListClassicCell(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_maps_singlesubtitle, mContent, true);
	}

	public MapsListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_maps_singlesubtitle, mContent, true);
	}

	public MapsListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_maps_singlesubtitle, mContent, true);
	}


}
