package com.midario.client.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.g;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * A page shown by ui.show. The model names the page ("id", which is also its layout name), may
 * carry "data" and "keepAlive" (false lets the page be dropped when the next one opens), and
 * describes in its array part one attribute table per view, found by the view's "id".
 */
public final class Page {
	/**
	 * Told each time a page comes to the front.
	 */
	public static PageCallback titleCallback = null;
	/**
	 * Re-themes a page's content view after a skin change.
	 */
	public static SkinListener skinListener = null;

	public interface SkinListener {
		void onSkinChanged(View contentView);
	}

	public View rootView = null;
	private final g model;
	private final Hashtable<Integer, ComponentBinder> items = new Hashtable<Integer, ComponentBinder>();
	private String skinKey = null;

	public Page(g model) {
		this.model = model;
	}

	public String getId() {
		return ResponseParser.getString(model, "id", null);
	}

	public String getName() {
		return getId();
	}

	/**
	 * The id in lower case, as goBack compares it.
	 */
	public String getPageId() {
		String id = getId();
		// Locale.US keeps case folding independent of the device language.
		return id == null ? null : id.toLowerCase(Locale.US);
	}

	public Object getData() {
		return model.a("data");
	}

	public boolean isKeepAlive() {
		// Only an explicit false lets the page be dropped; a missing or other value keeps it
		// alive.
		return !Boolean.FALSE.equals(ResponseParser.getBoolean(model, "keepAlive"));
	}

	public View getContentView() {
		return rootView;
	}

	public Hashtable<Integer, ComponentBinder> getItems() {
		return items;
	}

	/**
	 * Inflates the page's layout into the activity and binds each described view, then tells the
	 * activity the page is loaded.
	 */
	public void attach(BaseActivity activity) {
		// Inflated without a parent, so the layout root's params apply only once setContentView
		// adds it.
		rootView = LayoutInflater.from(activity).inflate(ClientEngine.getInstance().getResourceId(getName(), "layout"), null);
		activity.setContentView(rootView);
		Vector<g> views = ResponseParser.toTableList(model);
		for (int i = 0; i < views.size(); i++) {
			g attributes = views.get(i);
			// An entry without an id, or whose view is not in the layout, is skipped.
			View view = attributes == null ? null : findView(ResponseParser.getString(attributes, "id", null));
			if (view != null) {
				// Binding runs after setContentView, so attribute code can reach the activity's
				// views.
				registerView(view).setAttributes(activity, view, attributes);
			}
		}
		// Called only once every described view is bound.
		activity.onPageLoaded();
	}

	public void onResume() {
		// A copy: an onshow handler may bind views the page makes (ui.setProperty).
		for (ComponentBinder binder : new java.util.ArrayList<ComponentBinder>(items.values())) {
			binder.fireShown(true);
		}
		// Runs after the binders, so the callback sees views already told they are shown.
		if (titleCallback != null) {
			titleCallback.onPageChanged(getData());
		}
	}

	public void onPause() {
		// Walks the live table, so a hidden notice must not bind new views.
		for (ComponentBinder binder : items.values()) {
			binder.fireShown(false);
		}
	}

	/**
	 * Binds a view the page did not describe, such as one added while the page is shown.
	 */
	public ComponentBinder registerView(View view) {
		ComponentBinder binder = new ComponentBinder(view);
		// Keyed by view id, so a second view with the same id replaces the first binder.
		items.put(view.getId(), binder);
		return binder;
	}

	public ComponentBinder findComponent(int id) {
		return items.get(id);
	}

	public ComponentBinder findBinder(String itemId) {
		return findComponent(ClientEngine.getInstance().getResourceId(itemId, "id"));
	}

	public View findView(String id) {
		// Null when the page is not attached or no id is given.
		return rootView == null || id == null ? null : rootView.findViewById(ClientEngine.getInstance().getResourceId(id, "id"));
	}

	public View findView(Context context, int id) {
		// context must be an Activity, or the cast throws.
		return ((Activity) context).findViewById(id);
	}

	public Object readProperty(BaseActivity activity, View view, String name) {
		return binderOf(view).getProperty(activity, view, name);
	}

	public boolean setProperty(BaseActivity activity, View view, String name, Object value) {
		return binderOf(view).setProperty(activity, view, name, value);
	}

	private ComponentBinder binderOf(View view) {
		ComponentBinder binder = findComponent(view.getId());
		// A view reached by id but never described gets its binder on first use.
		return binder != null ? binder : registerView(view);
	}

	public void setSkin(String skinKey) {
		this.skinKey = skinKey;
	}

	public void refreshSkin() {
		if (skinListener != null) {
			// The listener gets null when the page has not been attached.
			skinListener.onSkinChanged(rootView);
		}
	}
}
