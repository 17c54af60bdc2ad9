/*
 * Shows one comment as a list row, with a number, the author, the date and the body text set on a
 * tinted speech-bubble background. initUI binds and styles the views once and must run before
 * refresh, which only sets the text for each comment.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBComment;
import com.obvizo.v2.utils.UiUtils;

/**
 * View corresponding to a comment list cell. 
 *
 */
public class CommentListCell extends CommonCell
{	
    // ///////////////////////////////////////////////////////////////////////
	// UI ATTRIBUTES
	// ///////////////////////////////////////////////////////////////////////
	    
	private TextView mNum;
	private TextView mAuthor;
	private TextView mDate;
	private TextView mBody;
	
    // ///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////////////////////
    /** Constructor for intern use only. */
    public CommentListCell(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));
        LayoutInflater.from(context).inflate(R.layout.cell_comment, layout, true);
    }

    /** Constructor for intern use only. */
    public CommentListCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));
        LayoutInflater.from(context).inflate(R.layout.cell_comment, layout, true);
    }

    /** Constructor for intern use only. */
    public CommentListCell(Context context) 
    {
        super(context);
        ViewGroup layout = ((ViewGroup)this.findViewById(R.id.content_container));
        LayoutInflater.from(context).inflate(R.layout.cell_comment, layout, true);
    }

    /**
     * Initialization method of the cell view.
     */
    public void initUI(Context context, Typeface authorTf, int authorSize, int authorColor, 
    			Typeface dateTf, int dateSize, int dateColor, 
    			Typeface bodyTf, int bodySize, int bodyColor, 
    			int backgroundColor, int secondaryBackgroundColor, 
    			int borderColor,
    			boolean isRtlLanguage)
    {
    	// The separator type and color are fixed here rather than taken from the caller; only the
    	// border color comes from the arguments.
    	super.initUI(context, borderColor,
    				 SettingsConstants.SeparatorType.PLAIN, 0);
    	addCommonPadding();
    	
    	mNum = (TextView) findViewById(R.id.num);
    	mAuthor = (TextView) findViewById(R.id.author);
    	mDate = (TextView) findViewById(R.id.date);
    	mBody = (TextView) findViewById(R.id.body);

		setBackgroundColor(backgroundColor);

		mNum.setTextColor(authorColor);
		mNum.setTypeface(authorTf);
		mNum.setTextSize(bodySize);

		mAuthor.setTextColor(authorColor);
		mAuthor.setTypeface(authorTf);
		mAuthor.setTextSize(bodySize);
    	
		mDate.setTextColor(dateColor);
		mDate.setTypeface(dateTf);
		mDate.setTextSize(bodySize);
    	
		mBody.setTextColor(bodyColor);
		mBody.setTypeface(bodyTf);
		mBody.setTextSize(bodySize);
		
    	// For right-to-left languages the author row and the body are right-aligned; otherwise the
    	// layout's alignment stays.
    	if (isRtlLanguage) {
    		LinearLayout authorLayout = (LinearLayout) findViewById(R.id.authorlayout);
    		authorLayout.setGravity(Gravity.RIGHT);
    		mBody.setGravity(Gravity.RIGHT);
    	}
    	
    	// The bubble bitmap is tinted with secondaryBackgroundColor through
    	// UiUtils.getNinePatchColored and set as the body's background, so the body stands apart
    	// from the row's backgroundColor.
    	Bitmap bubble = DataManager.instance().getBitmapFromResources(R.drawable.comment_background);
    	mBody.setBackgroundDrawable(UiUtils.getNinePatchColored(bubble, secondaryBackgroundColor));
    }   
    
    /**
     * Refresh of the cell view using new content.
     */
    public void refresh(GBComment comment, int index)
    {
    	// index is printed as given, so passing 3 shows "3. "; whether numbering starts at 0 or 1
    	// is up to the caller.
    	mNum.setText(String.format("%d. ", index));
    	// The trailing space keeps a gap after the author's name.
    	mAuthor.setText(comment.getAuthor() + " ");
    	mDate.setText(comment.getFormattedDate());
    	mBody.setText(comment.getContent());
    }
    
}
