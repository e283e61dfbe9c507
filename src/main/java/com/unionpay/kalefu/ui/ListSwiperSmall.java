/*
 * A non-scrolling grid of small image tiles, one per string in an "items" table, with each image
 * loaded through ImageLoader. It is bound through setProperty only, because setAttributes does
 * nothing. buildItems creates a RelativeLayout per string holding the image and a hidden corner
 * marker with view id 789, selects the first tile, and stores the layouts for SwiperSmallAdapter.
 * selectItem moves the highlight and marker from the tile saved in the grid's tag to the new tile,
 * then reports the change to the sub_systems_swiper component on the top page. Move events are
 * swallowed and the height is measured unbounded, so every tile shows and the grid never scrolls.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.ui.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListSwiperSmall extends GridView implements AttributeHost {

	private Context context = null;
	private List<String> labels = null;
	/**
	 * Index i holds the tile built for labels.get(i).
	 */
	List<RelativeLayout> layouts = null;

	private ImageLoader imageLoader = null;

	public ListSwiperSmall(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setOnItemClickListener(new SwiperSmallItemClickListener(this));

	}

	private void buildItems() {

		layouts = new ArrayList<RelativeLayout>();

		for (int i = 0; i < labels.size(); i++) {

			RelativeLayout layout = new RelativeLayout(context);
			// ListSwiperSmall.LayoutParams resolves to AbsListView.LayoutParams, the params type a
			// grid child carries.
			layout.setLayoutParams(new ListSwiperSmall.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			ImageView imgView = new ImageView(context);
			imgView.setPadding(10, 10, 10, 10);
			// Converts 50dp to pixels, giving 100 px at density 2.0.
			int imgSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
							.getDisplayMetrics());

			ListSwiperSmall.LayoutParams imgLayout = new ListSwiperSmall.LayoutParams(
					imgSize, imgSize);

			imgView.setLayoutParams(imgLayout);

			imageLoader.displayImage(labels.get(i), labels.get(i), imgView,
					new SwiperImageCallback(this));

			layout.addView(imgView);

			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(R.drawable.cashier_right_tag);
			RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Pins the marker to the tile's bottom-right corner; it starts hidden.
			linear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			linear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			layout.addView(dotView, linear);
			// Every tile's marker uses the same id, which is how selectItem finds it again in any
			// tile.
			dotView.setId(789);
			dotView.setVisibility(GONE);

			if (i == 0) {
				// The first tile is selected while the tiles are built, so the grid starts with a
				// highlight and fires one selection change if sub_systems_swiper is present.
				selectItem(this, layout, i);
			}

			layouts.add(layout);

		}
	}

	/**
	 * Zero-based; getProperty returns it plus one, so 0 is reported as 1.0.
	 */
	int selectedIndex = 0;

	/**
	 * The grid's tag holds the selected tile. The previous tile loses its background and marker
	 * before the new one gains them, so at most one tile is highlighted.
	 */
	protected void selectItem(AdapterView<?> parent, View view, int position) {
		if (((GridView) parent).getTag() != null) {

			((View) (((GridView) parent).getTag())).setBackgroundDrawable(null);

			RelativeLayout preLayout = ((RelativeLayout) (View) (((GridView) parent)
					.getTag()));
			preLayout.findViewById(789).setVisibility(GONE);
		}

		((GridView) parent).setTag(view);

		view.setBackgroundResource(R.drawable.hotel_item_back);
		RelativeLayout l = (RelativeLayout) view;
		l.findViewById(789).setVisibility(VISIBLE);

		ComponentBinder binder = ClientEngine.getInstance().getTopPage()
				.findComponent(R.id.sub_systems_swiper);
		// If sub_systems_swiper is absent from the top page, no change is sent.
		if (binder != null) {
			binder.fireSelectedChange(this, position);
		}
	}

	@Override
	public final Object getProperty(BaseActivity ctx, View view, String name) {
		if (name.equals("selectedindex")) {
			return new Double(selectedIndex + 1);
		}

		return null;
	}

	/**
	 * Attribute binding is ignored; items arrive only through setProperty.
	 */
	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {

	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view,
			String name, Object parameters) {
		if (name.equals("items")) {
			d.a.a.c.g table = (d.a.a.c.g) parameters;
			if (table != null) {
				labels = new ArrayList<String>();
				// Strings are read from keys 1 to size(), and each value must be a String or the
				// cast fails.
				for (int i = 1; i <= table.size(); i++) {
					String label = (String) table.get(i);
					labels.add(label);
				}

				// The tiles and adapter are rebuilt only when at least one string arrived.
				if (labels.size() > 0) {
					imageLoader = new ImageLoader();
					buildItems();
					setAdapter(new SwiperSmallAdapter(this));
				}
			}
		}

		// Always returns false, even after handling "items".
		return false;
	}

	/**
	 * 拦截ACTION_MOVE事件，禁止滑动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Only the unbounded measure pass runs; Integer.MAX_VALUE >> 2 is the largest size a
		// MeasureSpec can carry, so the grid sizes itself to all of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

	}

}
