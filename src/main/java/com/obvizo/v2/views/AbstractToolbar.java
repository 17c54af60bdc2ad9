/*
 * Base layout for toolbars whose subclasses add their buttons through addItem. Each call creates a
 * ClassicToolbarItem, initialises it with the section, icon, listener and type, and appends it, so
 * the order of the calls is the order of the buttons.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of toolbar buttons sharing its width; a tap on a button goes to the listener.
 */
public abstract class AbstractToolbar extends LinearLayout {

    /**
     * Receives the tapped button, whose getType tells which action it stands for.
     */
    public interface CommonToolbarListener {
        public void notifyToolbarButtonClicked(CommonToolbarItem item);
    }

    public AbstractToolbar(Context context) {
        super(context);
    }

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ClassicToolbarItem addItem(String sectionId, Bitmap icon, CommonToolbarListener listener, CommonToolbarItem.ItemType type) {
        ClassicToolbarItem item = new ClassicToolbarItem(getContext());
        item.initUI(sectionId, getContext(), icon, listener, type);
        addView(item);
        return item;
    }
}
