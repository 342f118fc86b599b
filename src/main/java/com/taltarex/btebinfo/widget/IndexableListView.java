package com.taltarex.btebinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The institute list. Its letter index is the ListView's own fast scroller over the
 * adapter's sections.
 * 
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
