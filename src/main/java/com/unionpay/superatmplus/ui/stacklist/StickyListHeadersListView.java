package com.unionpay.superatmplus.ui.stacklist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * List whose adapter is a StickyHeadersAdapter: the header of the section at the top stays pinned
 * above the rows, and b() indexes the first row of each section by its header letter.
 */
public class StickyListHeadersListView extends ListView {

	private final Map<Character, Integer> sectionStarts = new HashMap<Character, Integer>();
	private View header;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * First row of each section, keyed by the section's header id as a character.
	 */
	public final Map<Character, Integer> a() {
		return sectionStarts;
	}

	/**
	 * Indexes the sections of the current adapter.
	 */
	public final void b() {
		// Clearing first drops sections from an earlier adapter. Call this again whenever the data
		// changes.
		sectionStarts.clear();
		ListAdapter adapter = getAdapter();
		if (adapter instanceof StickyHeadersAdapter) {
			// The walk runs backwards, so the last put for each id is its lowest position, which
			// is the section's first row. For example, ids A, A, B give A→0 and B→2.
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				// The cast to char keeps only the low 16 bits of the id, so ids that differ only
				// above those bits share a key.
				sectionStarts.put((char) ((StickyHeadersAdapter) adapter).getHeaderId(i), i);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The pinned header is drawn after the children, so it sits on top of them.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		// This check covers an empty adapter, where first is 0 and the count is 0.
		if (adapter instanceof StickyHeadersAdapter && first < adapter.getCount()) {
			// The previous header view is passed back so the adapter can reuse it.
			header = ((StickyHeadersAdapter) adapter).getHeaderView(first, header, this);
			// Drawn outside the list's children, the header gets the params a child would have (a
			// text header sets its text again at the next draw, which needs them).
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// The width is exactly the list's width and the height is unbounded, so the header
			// takes its own height.
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, getWidth(), header.getMeasuredHeight());
			header.draw(canvas);
		}
	}
}
