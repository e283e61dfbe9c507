/*
 * Binds one Android view to state and event handlers read from an attribute table. setAttributes
 * reads the table, applies state to the view and stores handlers by event name. Once any handler
 * is stored, it installs this object as the view's click, focus and touch listener. Those
 * listeners and the fire methods later run the stored handler through the engine, passing the item
 * id. getProperty and setProperty read and write the same state by key name and pass unhandled or
 * extra keys to views that implement AttributeHost. Background images come from a local cache or
 * are downloaded by a per-binder ImageLoader, whose callback stores the bitmap and posts a task
 * that reapplies it on the UI thread.
 */
package com.midario.client.frame.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.c_2;
import d.a.a.c.f;
import d.a.a.c.g;

import java.util.Hashtable;

/**
 * One instance per bound view; its fields keep the last values read from attributes or set through
 * setProperty, so all calls on the same binder share that state.
 */
final public class ComponentBinder implements View.OnClickListener, View.OnFocusChangeListener
, View.OnTouchListener, ImageLoadCallback, AttributeHost
{		
	public ComponentBinder(View v)
	{
		view = v;
	}	
	
	final public View getView()
	{
		return view;
	}
	
	// 绑定组件的 onXXX 事件
	// 触发组件的 setXXXX 事件
	
	/**
	 * 事件列表
	 */
	private final String[] eventNames = { "onfocus", "onblur", "onclick", "oninput", "onselectedchange"
		, "onshow", "onhide", "onrefresh", "ongetmore", "onremoveitem", "onvaluechange" };
	
	/**
	 * Replaced by setAttributes only when "dataObj" is present; getProperty and setProperty expose
	 * it as stored.
	 */
	private Object dataObject = null;
	
	/**
	 * value属性<br />
	 * 用于标识该对象绑定的值。<br />
	 */    
    private String value = null;
    
    /**
     * key属性<br />
     * 用于标识该对象的key值。<br />
     */       
    private String key = null;
    
    /**
     * 是否可交互<br />
     * 用于标识该对象是否可与用户交互。<br />
     */
    private boolean interactive = false;
    
    /**
     * 背景图片URL<br />
     */
    private String backgroundUrl;
    
    /**
     * 背景图片宽高<br />
     */
    private int backgroundWidth, backgroundHeight;
    
    /**
     * 组件ID
     */
    private String itemId;
    
    // 视图的 tag 等于该值时，不设置触摸监听
    static public String noTouchTag = "NO_TOUCH_ITEM";
    
    /**
     * Handlers fire from user events only while the flag is set and the view is both VISIBLE and
     * enabled, so an INVISIBLE, GONE or disabled view ignores clicks, focus changes, removals and
     * selections.
     */
    private boolean isInteractive(View view)
    {
    	return interactive 
    		&& view.getVisibility() == View.VISIBLE
    		&& view.isEnabled();
    }
    
    /**
     * 背景图片对象<br />
     * 存储图片对象以在必要时重用。
     */
    private Bitmap backgroundBitmap;
    
    /**
     * Created on the first background download and then reused, so this binder's downloads all
     * queue on one loader and one worker thread.
     */
    private ImageLoader imageLoader;
    
    /**
     * 事件处理对象<br />
     * 用于快速找到对应的事件处理对象。<br />
     * 按照约定事件的名称就是事件的唯一标识。<br />
     * 例如 onfocus, onblur, onclick 等
     */    
    private Hashtable<String,c_2> eventHandlers = new Hashtable<String,c_2>();
    
    // 实现OnClickListener接口的方法
    @Override
    final public void onClick(View view)
    {
		// The handler receives only the item id, which is null when the attributes had no "id".
		if (isInteractive(view))
		{
	    	c_2 eventHandler = eventHandlers.get("onclick");
	    	
	    	if (eventHandler != null)
			{
				ClientEngine.getInstance().runInActivity(
						eventHandler, new Object[] { itemId });
			}
		}
    }
    
    // 实现OnFocusChangeListener接口的方法
    @Override
    final public void onFocusChange(View view, boolean hasFocus)
    {
		if (isInteractive(view))
		{
	    	// Gaining focus sends only the item id; losing it also sends the current text, which
	    	// is the empty string for any view that is not an EditText.
	    	if (hasFocus)
	    	{
		    	c_2 eventHandler = eventHandlers.get("onfocus");
		    	if (eventHandler != null)
				{
					ClientEngine.getInstance().runInActivity(
							eventHandler, new Object[] { itemId });
				}	    		
	    	}
	    	else
	    	{
		    	c_2 eventHandler = eventHandlers.get("onblur");
		    	String value = "";
		    	if (view instanceof EditText)
		    		value = ((EditText)view).getText().toString();
		    	
		    	if (eventHandler != null)
				{
					ClientEngine.getInstance().runInActivity(
							eventHandler, new Object[] { itemId, value });
				}	    		
	    	}
		}
    }
    
    @Override
    final public boolean onTouch(View v, MotionEvent event)
    {
    	// Taking focus on touch is what makes onFocusChange fire onfocus and onblur; returning
    	// false leaves the event unconsumed, so the view still handles the touch and click as
    	// usual.
    	v.requestFocus();
    	
    	return false;
    }
    
    /**
     * 刷新事件处理<br />
     * 这里没有参数。
     */   
    protected final void fireRefresh()
    {
    	// Unlike the user-input events, refresh, get-more and show/hide handlers run without the
    	// isInteractive check, so they also fire for hidden or disabled views.
    	c_2 eventHandler = eventHandlers.get("onrefresh");
		if (eventHandler != null)
		{
			ClientEngine.getInstance().runInActivity(
					eventHandler, new Object[] { itemId });
		}
    }
    
    /**
     * 更新列表时的事件处理<br />
     * 这里没有参数。
     */   
    protected final void fireGetMore()
    {
    	c_2 eventHandler = eventHandlers.get("ongetmore");
		if (eventHandler != null)
		{
			ClientEngine.getInstance().runInActivity(
					eventHandler, new Object[] { itemId });
		}
    }    
    
    /**
     * 页面显示或隐藏时的事件处理<br />
     * 这里没有参数。
     */   
    final void fireShown(boolean shown)
    {
    	// true looks up "onshow", false looks up "onhide".
    	c_2 eventHandler = eventHandlers.get(shown ? "onshow" : "onhide");
		if (eventHandler != null)
		{
			ClientEngine.getInstance().runInActivity(
					eventHandler, new Object[] { itemId });
		}
    }    
    
    /**
     * 处理删除的事件<br />
     * 这里需要一个参数，就是删除操作作用到的item的下标
     */    
    final public void fireRemoveItem(View view, int position)
    {
		if (isInteractive(view))
		{
	    	c_2 eventHandler = eventHandlers.get("onremoveitem");
			if (eventHandler != null)
			{
		    	
		    	// The position is zero-based but the handler gets a one-based double, e.g.
		    	// position 0 arrives as 1.0.
		    	double id = position + 1;
		    	
				ClientEngine.getInstance().runInActivity(
						eventHandler, new Object[] { itemId, id });
			}
		}
    }  	
	
    /**
     * 选择事件处理<br />
     * 这里需要一个参数，就是选择的item的下标
     */    
    final public void fireSelectedChange(View view, int position)
    {
		if (isInteractive(view))
		{
	    	c_2 eventHandler = eventHandlers.get("onselectedchange");
			if (eventHandler != null)
			{
		    	// Same conversion as fireRemoveItem: the third item, position 2, is passed as 3.0.
		    	double id = position + 1;
		    	
				ClientEngine.getInstance().runInActivity(
						eventHandler, new Object[] { itemId, id });
			}
		}
    }    
    
    /**
     * 值改变事件处理<br />
     * 这里需要一个参数，包含当前输入的值。
     */    
    final public void fireValueChange(String val)
    {
    	// No interactive check here; val is passed on as given, including null.
    	c_2 eventHandler = eventHandlers.get("onvaluechange");
		if (eventHandler != null)
		{
			ClientEngine.getInstance().runInActivity(
					eventHandler, new Object[] { itemId, val });
		}
    }
    
    /**
     * 随着列表中的 View 显示，处理数据中可能包含的如下内容：<br />
     * a). 文本；<br />
     * b). 可用性；<br />
     * c). 可见性；<br />
     * d). 事件；<br />
     * e). 值；<br />
     * 
     * @param attributes 属性表
     */
    @Override
    final public void setAttributes(BaseActivity activity, View view, g attributes)
    {
		// A null table leaves the view and this binder unchanged, including handlers registered
		// earlier.
		if (attributes == null)
			return;
		
		Object obj = attributes.a("dataObj");
		if (obj != null)
			dataObject = obj;
		
		// itemId is overwritten on every call; a table without "id" resets it to null, which also
		// skips the view-id check below.
		itemId = ResponseParser.getString(attributes, "id", null);
		
		if (itemId != null)
		{
			// If the id resolves to a resource id other than this view's, the rest of the table is
			// ignored, including delegation to the view or activity; dataObj and itemId are
			// already updated by then.
			int id = ClientEngine.getInstance().getResourceId(itemId, "id");
			
			if (view.getId() != id)
				return;
		}

		// Enabled state is changed through a posted UI-thread task, while selected and checked
		// below are written directly on the calling thread.
		Boolean bEnabled = ResponseParser.getBoolean(attributes, "enabled");
		if (bEnabled != null)
			setEnabledState(view, bEnabled);

		Boolean bSelected = ResponseParser.getBoolean(attributes, "selected");
		if (bSelected != null)
			setSelectedState(view, bSelected);
		
		Boolean bChecked = ResponseParser.getBoolean(attributes, "checked");
		if (bChecked != null)
			setCheckedState(view, bChecked);
		
		// Only true requests focus, deferred to the UI thread; false does not clear it.
		Boolean bFocused = ResponseParser.getBoolean(attributes, "focused");
		if (bFocused != null)
			if (bFocused)
			{
				if (bFocused)
					requestFocusLater(view);
			}		
		
		// Only true is acted on, so this attribute can make a view focusable but never
		// non-focusable.
		Boolean bCanBeFocused = ResponseParser.getBoolean(attributes, "canBeFocused");
		if (bCanBeFocused != null)
			if (bCanBeFocused)
			{
				ClientEngine.getInstance().runOnUiThread(new FocusableStateTask(this, view, bCanBeFocused));		
			}
		
		// false is ignored, so once set the flag stays true for this binder; storing any event
		// handler below also sets it.
		Boolean bInteractible = ResponseParser.getBoolean(attributes, "interactive");
		if (bInteractible != null)
			if (bInteractible)
				interactive = bInteractible;
		
		// 0 gives GONE, not INVISIBLE, and any other number shows the view, e.g. 2 gives VISIBLE.
		Integer iVisibility = ResponseParser.getInteger(attributes, "visibility");
		if (iVisibility != null)
			if (iVisibility == 0)
			    view.setVisibility(View.GONE);
			else
			    view.setVisibility(View.VISIBLE);
		
		// Applied as plain text; HTML formatting comes only through setProperty with "fromHtml".
		String text = ResponseParser.getString(attributes, "text", null);
		if (text != null)
			setTextValue(view, text, false);
		
		// value and key are only kept for getProperty; a missing attribute keeps the previous
		// string.
		String l_value = ResponseParser.getString(attributes, "value", null);
		if (l_value != null)
			value = l_value;
		
		l_value = ResponseParser.getString(attributes, "key", null);
		if (l_value != null)
			key = l_value;	    

		// Handlers are added or replaced per event name and never removed, so a later table
		// without an event keeps the earlier handler.
		for (int i = 0; i < eventNames.length; i++)
		{
			// 按约定，解析响应中，将事件的处理函数名称解析出来
			c_2 eventHandler = ResponseParser.getFunction(attributes, eventNames[i]);
				
			if (eventHandler != null)
			{
				interactive = true;
					
				// 按约定，事件的名称就是组件上事件定义的Tag值
				eventHandlers.put(eventNames[i], eventHandler);
			}
		}
			
		// The flag never goes back to false, so once a view is interactive, every later call
		// installs the listeners again.
		if (interactive)
		{
			view.setOnFocusChangeListener(this);
			// Being focusable in touch mode lets the requestFocus in onTouch succeed while the
			// device is in touch mode.
			view.setFocusableInTouchMode(true);
			
			// 如果该项具有禁止触摸标签，则不处理触摸动作
			Object styleTag = view.getTag();
			// The touch listener is skipped only when the tag is a String equal to noTouchTag; any
			// other tag, or none, gets it.
			if (styleTag == null
					|| !(styleTag instanceof String) || !styleTag.equals(noTouchTag))
			{
				view.setOnTouchListener(this);
			}
			
			// 为 PullRefreshListView 绑定刷新和加载更多事件
			if (view instanceof com.midario.client.frame.ui.PullRefreshListView)
			{
				((com.midario.client.frame.ui.PullRefreshListView)view).setRefreshListener(
						new RefreshListenerAdapter(this)
				);
				((com.midario.client.frame.ui.PullRefreshListView)view).setLoadMoreListener(
						new GetMoreListenerAdapter(this)
				);
			}
			
			// AdapterView subclasses such as ListView throw a RuntimeException from
			// setOnClickListener; catching it keeps the final delegation step running.
			try
			{
				view.setOnClickListener(this);
			}
			catch (Exception x)
			{
				// 忽略设置点击监听时的异常
			}
		}
		
		// AttributeHost views read the same table themselves; any other view is reported to the
		// activity instead.
		if (view instanceof AttributeHost)
			((AttributeHost)view).setAttributes(activity, view, attributes);
		else
			activity.onViewAttached(view, attributes);
    }
    
    private void requestFocusLater(View view)
    {
		// 在界面线程中将 focus 设给组件
		ClientEngine.getInstance().runOnUiThread(new FocusRequestTask(this, view));		
    }
    
    private void setEnabledState(View view, boolean enabled)
    {
		// 在界面线程中设置组件的可用状态
		ClientEngine.getInstance().runOnUiThread(new EnableStateTask(this, enabled, view));		
    }
    
    @Override
    final public Object getProperty(BaseActivity activity, View view, String key)
    {
    	// A null or empty key returns null here, whereas setProperty returns false for it.
    	if (TextUtils.isEmpty(key))
    		return null;
    	
    	// An HPSpinner answers every key itself, including dataObj, value and key, so this
    	// binder's stored copies are not read for it.
    	if (view instanceof HPSpinner)
    	{
    		return ((HPSpinner)view).getProperty(activity, view, key);
    	}
    	else if (key.compareTo("dataObj") == 0)
		{
			return dataObject;
		}
    	else if (key.compareTo("value") == 0)
		{
			return value;
		}
    	else if (key.compareTo("key") == 0)
		{
			return this.key;
		}
    	else if (key.compareTo("text") == 0)
		{
			// text is read from TextView-based views; AttributeHost views answer themselves, and
			// any other view gets Boolean true rather than null.
			if (view instanceof Button)
			{
				return ((Button)view).getText().toString();				
			}
			else if (view instanceof EditText)
			{
				return ((EditText)view).getText().toString();				
			}
			else if (view instanceof TextView)
			{
				return ((TextView)view).getText().toString();				
			}
			else if (view instanceof AttributeHost)
			{
				return ((AttributeHost)view).getProperty(activity, view, key);
			}
			else
			{
				return Boolean.valueOf(true);
			}
		}
    	else if (key.compareTo("enabled") == 0)
		{
			return f.a(view.isEnabled());
		}
    	else if (key.compareTo("visibility") == 0)
		{
    		// 1 for VISIBLE, 0 for both INVISIBLE and GONE, widened to long before being returned.
    		int vis = (view.getVisibility() == View.VISIBLE) ? 1 : 0;
			return f.a((long)vis);
		}
    	else if (key.compareTo("interactive") == 0)
		{
			return f.a(interactive);
		}
    	else if (key.compareTo("canBeFocused") == 0)
		{
			return f.a(view.isFocusable());
		}
    	else if (key.compareTo("focused") == 0)
		{
			return f.a(view.isFocused());
		}
    	else if (key.compareTo("checked") == 0)
		{
			// Only a CheckBox can be checked. Other views report false.
			return f.a((view instanceof CheckBox) && ((CheckBox)view).isChecked());
		}
    	else if (key.compareTo("selected") == 0)
		{
    		// For a CheckBox, selected reports the checked state, matching setProperty, where
    		// selecting a CheckBox also checks it.
    		if (view instanceof CheckBox)
    		{
    			return f.a(((CheckBox)view).isChecked());
    		}
    		else
    		{
    			return f.a(view.isSelected());
    		}
		}
    	else if (view instanceof AttributeHost)
		{
			// Keys not handled above go to an AttributeHost view; for any other view an unknown
			// key yields Boolean true.
			return ((AttributeHost)view).getProperty(activity, view, key);
		}
    	else
    	{
    		return Boolean.valueOf(true);
    	}
    }
    
    @Override
    final public boolean setProperty(BaseActivity activity, View view, String key, Object obj)
    {
    	// Returns false only for a null or empty key; otherwise the result is true or whatever an
    	// AttributeHost view returns.
    	if (key == null || key.length() <= 0)
    		return false;	// 属性名称为空
    		
    	// Only the first matching key is handled and unknown keys change nothing here; for "value"
    	// and "key", obj must be a String or null or the cast throws ClassCastException.
    	if (key.compareTo("dataObj") == 0)
			dataObject = obj;
    	else if (key.compareTo("value") == 0)
			value = (String)obj;
    	else if (key.compareTo("key") == 0)
			this.key = (String)obj;
    	else if (key.compareTo("text") == 0)
		{
			if (obj != null)
				setTextValue(view, obj.toString(), false);
		}
    	else if (key.compareTo("hint") == 0)
		{
			if (obj != null)
			{
				String text = obj.toString();
				// An EditText takes the string as its hint; a WrappedTextView, which has no hint,
				// draws it as its text.
				if (view instanceof EditText)
					((EditText)view).setHint(text);
				else if (view instanceof WrappedTextView)
					((WrappedTextView)view).setText(text);
			}
		}
    	else if (key.compareTo("fromHtml") == 0)
		{
			// Only TextView-based views accept HTML, and obj must be non-null because toString is
			// called without a check.
			if (view instanceof TextView)
				setTextValue(view, obj.toString(), true);
		}
    	else if (key.compareTo("image") == 0)
		{
			if (view instanceof ImageView)
			{
				String imgfile = obj.toString();
				
				ClientEngine engine = ClientEngine.getInstance();
				
				// The string is a drawable resource name, not a URL; -1 means the name was not
				// found and the current image stays.
				int resId = engine.getResourceId(imgfile, "drawable");
				if (resId != -1)
				{
				    ((ImageView)view).setImageResource(resId);
				}
			}
		}
    	else if (key.compareTo("background") == 0)
		{
			if (obj != null)
			{
				// Only a table value is accepted; any other object is ignored.
				if (obj instanceof g)
				{
					g parameters = (g)obj;
					
					backgroundUrl = ResponseParser.getString(parameters, "image", null);
					// A missing imageW or imageH keeps the previous size.
					Integer imageW = ResponseParser.getInteger(parameters, "imageW");
					Integer imageH = ResponseParser.getInteger(parameters, "imageH");
					if (imageW != null)
						backgroundWidth = imageW;
					if (imageH != null)
						backgroundHeight = imageH;
					// Dropping the cached bitmap makes applyBackground load the new image instead
					// of reusing the old one.
					backgroundBitmap = null;
					
					// applyBackground runs directly here, so the view is changed on the caller's
					// thread.
					applyBackground(view);
				}
			}
		}
    	else if (key.compareTo("enabled") == 0)
		{
			if (obj != null)
				if (obj instanceof Boolean)
					setEnabledState(view, (Boolean)obj);
		}
    	else if (key.compareTo("selected") == 0)
		{
			// Selection changes only on enabled views, and a CheckBox is checked or unchecked to
			// match.
			if (view.isEnabled() && obj != null)
			{
				if (obj instanceof Boolean)
				{
					if (view instanceof CheckBox)
						setCheckedState(view, (Boolean)obj);
					
					setSelectedState(view, (Boolean)obj);
				}
			}
		}
    	else if (key.compareTo("checked") == 0)
		{
			if (obj != null)
				if (obj instanceof Boolean)
					setCheckedState(view, (Boolean)obj);
		}
    	else if (key.compareTo("visibility") == 0)
		{
			if (obj != null)
				if (obj instanceof Double)
				{
					// Only Double values count: 1.0 shows the view and any other number, e.g. 0.0
					// or 2.0, gives GONE, unlike setAttributes, where any non-zero value shows it.
					int vis = (((Double)obj).intValue() == 1) ? View.VISIBLE : View.GONE;
				    view.setVisibility(vis);
				}
		}
    	else if (key.compareTo("focused") == 0)
		{
			if (obj != null)			
				if (obj instanceof Boolean)
				{
					// false is ignored, as in setAttributes.
					if ((Boolean)obj)
						requestFocusLater(view);
				}
		}
    	else if (key.compareTo("textColor") == 0)
		{
			// Color.parseColor accepts forms like "#RRGGBB" or a color name and throws
			// IllegalArgumentException for others; a non-String value throws ClassCastException.
			if (obj != null && view instanceof TextView)
				((TextView)view).setTextColor(Color.parseColor((String)obj));
		}
    	
    	// Runs after the chain even for keys already handled, so an AttributeHost view sees every
    	// property and decides the return value.
    	if (view instanceof AttributeHost)
    		return ((AttributeHost)view).setProperty(activity, view, key, obj);
    	else
    		return true;
    }
    
    @Override
    final public synchronized void onBitmapLoaded(View view, Bitmap bitmap)
    {    	
    	// Called on the loader's worker thread; the bitmap is stored under this object's lock and
    	// applied by a UI-thread task, which finds it non-null and does not reload.
    	backgroundBitmap = bitmap;
    	
    	ClientEngine.getInstance().runOnUiThread(new BackgroundApplyTask(this, view));
    }
    
    final void applyBackground(View view)
    {
    	// null means nothing is cached yet, either at first or after a new background was set; the
    	// lookup may return a placeholder and start a download.
    	if (backgroundBitmap == null)
    	{
    		backgroundBitmap = loadOrFetchBitmap(view, backgroundUrl, backgroundWidth, backgroundHeight);
    	}
    	
		// An ImageView shows the bitmap as its content; any other view gets it as a background
		// drawable.
		if (view instanceof ImageView)
			((ImageView)view).setImageBitmap(backgroundBitmap);	    		
		else
			view.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));   		
    }
    
    private synchronized Bitmap loadOrFetchBitmap(View view, String url, int w, int h)
    {
		// The shared loader is tried first with the raw url, then the scaled cache at w by h,
		// skipped only for the literal "captcha".
		Bitmap bmp = ImageLoader.getInstance(ClientEngine.getInstance().getActivity()).loadBitmap(url);
		
		if (bmp == null)
		{
			if (!url.equals("captcha"))
			{
				// 先从本地缓存读取已缩放的图片
				bmp = ImageLoader.getInstance(ClientEngine.getInstance().getActivity()).getScaledBitmap(url, w, h);
				if (bmp != null)
					return bmp;
			}
			
			// The per-binder loader is made once, bound to the view passed on that first call;
			// later calls reuse it with that same view.
			if (imageLoader == null)
				imageLoader = new ImageLoader(view, this);
			
			// 异步下载图片，下载完成前先显示默认图片
    		imageLoader.requestBitmap(url, w, h);	
    		
			// Until the download finishes the caller gets the no-image bitmap; onBitmapLoaded then
			// replaces it.
			bmp = ImageLoader.getInstance(ClientEngine.getInstance().getActivity()).getNoImageBitmap();
		}		
		
		return bmp;
    }    
    
    private static void setTextValue(View view, String text, boolean isHtml)
    {
    	CharSequence cs = text;
    	
    	if (isHtml)
    		cs = android.text.Html.fromHtml(text);
    	
    	// Views that are neither a TextView nor a WrappedTextView are left unchanged.
    	if (view instanceof Button)
			((Button)view).setText(cs);
		else if (view instanceof TextView)
			((TextView)view).setText(cs);
		else if (view instanceof EditText)
			((EditText)view).setText(cs);
    	else if (view instanceof com.midario.client.frame.ui.WrappedTextView)
			((com.midario.client.frame.ui.WrappedTextView)view).setText(cs);
    }
    
    private static void setSelectedState(View view, boolean selected)
    {
    	if (selected != view.isSelected())
    		view.setSelected(selected);
    }
    
    private static void setCheckedState(View view, boolean checked)
    {
    	// Non-CheckBox views are ignored, so the checked state has no effect on them.
    	if (view instanceof CheckBox)
		{
    		if (checked != ((CheckBox)view).isChecked())
    			((CheckBox)view).setChecked(checked);
		}
    }
    
	/**
	 * The view given at construction, returned by getView; the listener and property methods act
	 * on the view passed to them instead.
	 */
	private View view;
}
