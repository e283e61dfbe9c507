/*
 * Two-button toggle inflated from game_first and coloured from "game/game_color.txt". The button
 * chosen by useFirst gets the selected background and font colours, and the other gets the gray
 * ones. loadColors reads the four values through the theme loader and then calls applyColors, both
 * in the constructor and on each onFinished. The buttons get a DownTouchListener and an
 * UpTouchListener built with this layout. useFirst and applyColors have package access, so code in
 * this package can switch the selected button and repaint.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.support.Notifier;

public class SkinGameLinearLayout  extends LinearLayout implements Notifier {

	private SkinGameButton firstButton;
	private SkinGameButton secondButton;
	/**
	 * True means firstButton is shown as selected, which is how the first paint looks.
	 */
	boolean useFirst = true;

	private String selectBgColor;
	private String selectFontColor;
	private String normalBgColor;
	private String normalFontColor;

	/**
	 * Field initializers run before the constructor body, so the loader is ready when the
	 * constructor calls loadColors.
	 */
	private SkinResourceLoader skinResolver = ThemeDrawableLoader
			.getInstance();

	public SkinGameLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout container = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.game_first, this);
		firstButton = (SkinGameButton) container
				.findViewById(R.id.first_button);
		secondButton = (SkinGameButton) container
				.findViewById(R.id.second_button);
		loadColors();
		firstButton.setTouchListener(new DownTouchListener(this));
		secondButton.setTouchListener(new UpTouchListener(this));
	}

	final void applyColors() {
		// Each call logs all four colour values before checking them.
		Logger.logError("Test", "selectBgColor=" + selectBgColor);
		Logger.logError("Test", "selectFontColor=" + selectFontColor);
		Logger.logError("Test", "normalBgColor=" + normalBgColor);
		Logger.logError("Test", "normalFontColor=" + normalFontColor);
		// If any of the four values is null or empty nothing is painted, so a partial config
		// leaves both buttons as they were.
		if (TextUtils.isEmpty(selectBgColor) || TextUtils.isEmpty(selectFontColor) ||TextUtils.isEmpty(normalBgColor) ||TextUtils.isEmpty(normalFontColor)) {
			return;
		}
		
		// Example: with useFirst false, secondButton gets the selected background and font and
		// firstButton the gray ones.
		skinResolver.applyBackground(selectBgColor,
				useFirst ? (View) firstButton : (View) secondButton);
		skinResolver.loadText(selectFontColor,
				useFirst ? firstButton : secondButton);
		skinResolver.applyBackground(normalBgColor,
				useFirst ? (View) secondButton : (View) firstButton);
		skinResolver.loadText(normalFontColor,
				useFirst ? secondButton : firstButton);
	}

	private void loadColors() {
		Logger.logError(this.getClass().getName(), "setPic-------------------");
		// All four values come from the same config file under separate keys; each lookup is also
		// given the button whose colour it describes.
		selectBgColor = skinResolver.loadConfigValue("game/game_color.txt",
				"game_selected_color", (View) firstButton);
		selectFontColor = skinResolver.loadConfigText("game/game_color.txt",
				"game_selected_font_color", firstButton);
		normalBgColor = skinResolver.loadConfigValue("game/game_color.txt",
				"game_gray_color", (View) secondButton);
		normalFontColor = skinResolver.loadConfigText("game/game_color.txt",
				"game_gray_font_color", secondButton);
		applyColors();
	}

	@Override
	public final void onFinished() {
		loadColors();

	}
}
