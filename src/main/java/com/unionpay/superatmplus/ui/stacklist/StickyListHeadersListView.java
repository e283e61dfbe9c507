package com.unionpay.superatmplus.ui.stacklist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

/**
 * A ListView of sections from a StickyHeadersAdapter: each section's header view sits above its
 * first row, and the header of the section at the top stays pinned there while the rows scroll
 * beneath it. Positions are the adapter's own, headers take none.
 */
public class StickyListHeadersListView extends ListView {

	private StickyHeadersAdapter headersAdapter;
	private final HashMap<Character, Integer> sectionPositions = new HashMap<Character, Integer>();
	private View pinnedHeader;
	private long pinnedHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.headersAdapter = (adapter instanceof StickyHeadersAdapter) ? (StickyHeadersAdapter) adapter : null;
		this.pinnedHeader = null;
		this.pinnedHeaderId = Long.MIN_VALUE;
		super.setAdapter(this.headersAdapter == null ? adapter : new SectionAdapter(this.headersAdapter));
	}

	/**
	 * Notes the first position of every section, keyed by the character of its header id.
	 */
	public final void indexSections() {
		this.sectionPositions.clear();
		if (this.headersAdapter == null) {
			return;
		}
		for (int i = this.headersAdapter.getCount() - 1; i >= 0; i--) {
			this.sectionPositions.put(Character.valueOf((char) this.headersAdapter.getHeaderId(i)), Integer.valueOf(i));
		}
	}

	/**
	 * First positions of the sections noted by indexSections.
	 */
	public final HashMap<Character, Integer> getSectionPositions() {
		return this.sectionPositions;
	}

	private boolean startsSection(int position) {
		return position == 0
				|| this.headersAdapter.getHeaderId(position) != this.headersAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (this.headersAdapter == null || getChildCount() == 0 || first >= this.headersAdapter.getCount()) {
			return;
		}
		long headerId = this.headersAdapter.getHeaderId(first);
		if (this.pinnedHeader == null || headerId != this.pinnedHeaderId) {
			this.pinnedHeader = this.headersAdapter.getHeaderView(first, this.pinnedHeader, this);
			this.pinnedHeaderId = headerId;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		this.pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = this.pinnedHeader.getMeasuredHeight();
		this.pinnedHeader.layout(0, 0, width, height);
		// The next section's header pushes the pinned one up as it arrives.
		int top = 0;
		if (first + 1 < this.headersAdapter.getCount() && startsSection(first + 1) && getChildCount() > 1) {
			top = Math.min(0, getChildAt(1).getTop() - height);
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		this.pinnedHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * Shows each row of the wrapped adapter, with its section header above it when the row starts
	 * a section.
	 */
	private final class SectionAdapter extends BaseAdapter {
		private final StickyHeadersAdapter adapter;

		SectionAdapter(StickyHeadersAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return this.adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return this.adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return this.adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (convertView instanceof LinearLayout && convertView.getTag() == this)
					? (LinearLayout) convertView : null;
			View oldHeader = null;
			View oldItem = null;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setTag(this);
			} else {
				oldItem = row.getChildAt(row.getChildCount() - 1);
				oldHeader = (row.getChildCount() > 1) ? row.getChildAt(0) : null;
			}
			row.removeAllViews();
			if (startsSection(position)) {
				row.addView(this.adapter.getHeaderView(position, oldHeader, row));
			}
			row.addView(this.adapter.getView(position, oldItem, row));
			return row;
		}
	}
}
