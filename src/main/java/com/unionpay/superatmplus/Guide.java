/*
 * Shows a four-page swipeable introduction with one indicator dot per page; the last page carries
 * the goHome button. The static fields are shared with MainMenu. onCreate stores this activity in
 * guideActivity so MainMenu.onCreate can finish it later, and MainMenu.onPageAction fills
 * pendingPage before starting this screen. A key press calls launchPendingPage, which shows a
 * progress dialog and posts GuideExitTask 100 ms later. launchClass always opens MainMenu,
 * whatever class it is given.
 */
package com.unionpay.superatmplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.DialogController;


import java.util.ArrayList;

public class Guide extends BaseActivity {
	ArrayList<View> pageViews;
	private LayoutInflater inflater = null;
	ImageView[] dotViews;
	private ViewPager viewPager;
	private ImageView dotView;

	/**
	 * Does nothing unless MainMenu has stored a pending page and the engine exists, so a key press
	 * before that is ignored. The progress dialog is shown on the static guideActivity.
	 */
	final void launchPendingPage() {
		if (pendingPage != null && ClientEngine.getInstance() != null) {
			this.showProgress(guideActivity, "加载中");
			new Handler().postDelayed(new GuideExitTask(this), 100);
		}
	}

	@Override
	public final void launchClass(Class<?> activityClazz) {
		this.hideProgress();
		this.launchIntent(new Intent(this, MainMenu.class));
		this.finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		guideActivity = this;
		// Android requires window features to be requested before setContentView, which happens
		// further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.overridePendingTransition(0, 0);
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide1, null));
		pageViews.add(inflater.inflate(R.layout.guide2, null));
		pageViews.add(inflater.inflate(R.layout.guide3, null));

		RelativeLayout guide4 = (RelativeLayout) inflater.inflate(
				R.layout.guide4, null);
		guide4.findViewById(R.id.goHome).setOnClickListener(
				new GuideButtonClickListener(this));
		pageViews.add(guide4);

		ViewGroup main = (ViewGroup) inflater.inflate(R.layout.guide, null);
		ViewGroup group = (ViewGroup) main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		// Dots and pages are built from the same list, so there are as many dots as pages, four
		// here.
		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			dotView = new ImageView(Guide.this);

			// Each dot is 32 px wider than the focused drawable; a 20 px drawable gives a 52 px
			// slot.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(32 + getResources()
					.getDrawable(R.drawable.page_indicator_focused)
					.getIntrinsicWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = 35;
			layoutParams.bottomMargin = 35;
			dotView.setLayoutParams(layoutParams);
			dotViews[i] = dotView;
			// The pager opens on page 0, so only the first dot starts focused;
			// GuidePageChangeListener receives this activity, which holds dotViews.
			if (i == 0) {
				dotViews[i].setImageResource(R.drawable.page_indicator_focused);
			} else {
				dotViews[i].setImageResource(R.drawable.page_indicator);
			}

			group.addView(dotView);
		}
		setContentView(main);

		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog the controller still shows, such as the progress opened by
		// launchPendingPage.
		if (DialogController.getInstance() != null) {
			DialogController.getInstance().dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key goes here, including back, and super is not called, so no default Activity key
		// handling runs.
		launchPendingPage();
		return false;
	}

	/**
	 * Cleared and finished by MainMenu.onCreate once the menu is up.
	 */
	public static Activity guideActivity = null;
	/**
	 * Set by MainMenu.onPageAction just before it starts this activity.
	 */
	public static d.a.a.c.c_2 pendingPage = null;
	/**
	 * Run when the service agreement screen closes.
	 */
	public static d.a.a.c.c_2 agreementCallback = null;
};
