/*
 * A Spinner fed from a g table: it stays disabled until loadItems parses items and installs an
 * adapter that gets the XML text colour and ellipsize. Items come either as a flat list, where
 * each label is also its value, or as a list of rows giving label and value. The script side reads
 * the selected label, value or 1-based index through getProperty and changes items or selection
 * through setProperty and setAttributes.
 */
package com.midario.client.frame.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.f;
import d.a.a.c.g;

import java.util.Vector;

/**
 * A drop-down control whose items are loaded from a script table.
 */
public class HPSpinner extends Spinner implements AttributeHost {
	/**
	 * Contains the labels of the spinner items.
	 */
	private String[] labels;
	/**
	 * Parallel to labels, so the spinner position indexes both arrays.
	 */
	String[] values;
    public String textColor="";
    public String ellipsize = "";
	private Context context;
	
	/**
	 * Constructs the object from the given parameters.
	 */
	public HPSpinner(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructs the object from the given parameters.
	 */
	public HPSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Disabled from the start; only loadItems enables it once items are parsed.
		setEnabled(false);

        // Both attributes are read from the android namespace and default to "#000000" and "" when
        // absent or when attrs is null.
        textColor = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android","textColor") : null;
        if(textColor==null){
            textColor = "#000000";
        }

        ellipsize = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android","ellipsize") : null;
        if(ellipsize==null){
            ellipsize = "";
        }

        setOnItemSelectedListener(new SpinnerSelectionListener(this));
	}
	
	/**
	 * Loads the spinner items from the given table of items.
	 */
	private void loadItems(final g items) {
		if(items != null) {			
			Vector<?> entries;
			final HPSpinnerAdapter<String> adapter =
				new HPSpinnerAdapter<String>(context,this.textColor,ellipsize);
			try {
				//items是一个直接的数组[label,label,...], value和label相同
				entries = ResponseParser.toVector(items);
				final int size = entries.size();
				labels = new String[size];
				values = new String[size];
				for(int i = 0; i < size; i++) {
					labels[i] = (String) entries.get(i);
					values[i] = labels[i];
					adapter.add(labels[i]);
				}
			}
			catch (Exception ex) {
				//items是一个数组的数组, 每项取label和value
				entries = ResponseParser.toTableList(items);
				// An empty or missing row list disables the spinner and leaves the adapter
				// unchanged.
				if(entries == null || entries.isEmpty()) {
					setEnabled(false);
					return;
				}
				final int size = entries.size();
				labels = new String[size];
				values = new String[size];
				for(int i = 0; i < size; i++) {
					// Each row's label is element 0 and its value element 2, so a row {"Red", x,
					// "r"} shows Red and reports value r.
					Vector<?> _values = ResponseParser.toVector(
						(g) entries.get(i));
					labels[i] = (String) _values.get(0);
					this.values[i] = (String) _values.get(2);
					adapter.add(labels[i]);
				}
			}
			
			
			setEnabled(true);
			// The "spinnertest" layout is used for the drop-down when getResourceId finds it; -1
			// falls back to the platform simple_spinner_item.
			int Id = ClientEngine.getInstance().getResourceId("spinnertest","layout");
			adapter.setDropDownViewResource( Id==-1?android.R.layout.simple_spinner_item:Id);
			this.setAdapter(adapter);
		}
	}
	
	/**
	 * @see AttributeHost#getProperty(BaseActivity, View, String)
	 */
	@Override
	public final Object getProperty(final BaseActivity activity,final View v,final String propertyName) {
		Object value = null;	
		// An empty name yields null.
		if(TextUtils.isEmpty(propertyName)) {		
		} else if(propertyName.compareTo("label") == 0) {
			// Label and value are null while nothing is selected, since the position is then
			// negative, or before items load.
			int pos = getSelectedItemPosition();
			if(labels != null && pos >= 0 && pos < labels.length)
				value = labels[pos];
		} else if(propertyName.compareTo("value") == 0) {
			int pos = getSelectedItemPosition();
			if(values != null && pos >= 0 && pos < values.length)
				value = values[pos];
		} else if(propertyName.compareTo("index") == 0
				|| propertyName.compareTo("selectedindex") == 0) {
			// The index is 1-based as a Double: position 0 gives 1.0 and no selection gives 0.0.
			value = Double.valueOf(getSelectedItemPosition() + 1);
		} else if(propertyName.compareTo("visibility") == 0) {
			// Visibility is 1 only for VISIBLE; hidden and gone both give 0.
			long l = getVisibility() == View.VISIBLE ? 1 : 0;
			value = f.a(l);
		}
		return value;
	}

	/**
	 * @see AttributeHost#setAttributes(BaseActivity, View, g)
	 */
	@Override
	public final void setAttributes(final BaseActivity activity,View v,final g properties) {
		if(properties != null) {
			//spinner items
			final g items = ResponseParser.getSubTable(
				properties, "items");
			// A missing "items" table passes null, which loadItems ignores.
			loadItems(items);
		}
	}
	
	/**
	 * @see AttributeHost#setProperty(BaseActivity, View, String, Object)
	 */
	@Override
	public final boolean setProperty(final BaseActivity activity,View v,final String propertyName, final Object value) {
		boolean handled = true;
		// "items" must be a g table; "selectedindex" takes a 1-based Double, so 2.0 selects
		// position 1. Any other name returns false.
		if(propertyName.compareTo("items") == 0)
			loadItems((g) value);
		else if(propertyName.compareTo("selectedindex") == 0) {
			setSelection(((Double) value).intValue() - 1);
		} else
			handled = false;
		return handled;
	}
}
