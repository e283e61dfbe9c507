/*
 * List of accounts bound from script data into rows of string maps and shown by AccountAdapter.
 * Data arrives either through setAttributes, which takes the "items" sub-table, or through the
 * "items" property, and both go through bindItems. Each setProperty call also looks up the
 * btnRightFunc view of the top page as emptyView, whose visibility follows whether there are rows.
 * "editing" sets the flag and refreshes the adapter, and "deleteitems" starts the delete on one
 * row's SwipeDeleteLayout kept in itemActions.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ui.image.ErrorLogger;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListAccount extends PluginListView {
	/**
	 * Rebuilt on each bind: one map per row, with every key and value turned into a string.
	 */
	List<HashMap<String,String>> itemMaps = null;
	d.a.a.c.c_2 onBlurCommand = null;
	List<String> itemIds = null;
	View emptyView;
	boolean editing = false;
	String pendingText = null;
	BaseAdapter adapter = null;
	Double enabledFlag = 0.0;
	public String tagName = null;
	/**
	 * Keyed by 0-based row position and read by "deleteitems".
	 */
	HashMap<Integer, SwipeDeleteLayout> itemActions = new HashMap<Integer, SwipeDeleteLayout>();
	LayoutInflater inflater;
	
	public ListAccount(Context context,  AttributeSet attrs) {
		super(context, attrs);		
		inflater = LayoutInflater.from(context);
		Object t = this.getTag();
		if (t != null) {
			tagName = (String) t;
		}
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		if (key.equals("editing")) {
			if(editing){
				return new Double(1);
			} else {
				return new Double(0);
			}
		}
		return null;
	}
	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g invoke) {
		if(null != invoke){
			final d.a.a.c.g items =  ResponseParser.getSubTable(invoke, "items");
			bindItems(items);
		}	
	}
	

	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		boolean ok = true;
		emptyView = ClientEngine.getInstance().getTopPage().findView(activity, R.id.btnRightFunc);
		if(key.equals("visibility")){
			Double f = (Double) value;
			if(f == 0){
				emptyView.setVisibility(View.GONE);
			}
		}
		
		if ((key.compareTo("deleteitems") == 0)) {
			// Script indices are 1-based, so "1" deletes the row stored at 0. No row at that index
			// is ignored.
			Double index = Double.parseDouble(value.toString()) - 1;
			SwipeDeleteLayout swipe = itemActions.get(index.intValue());
			if (swipe != null) {
				swipe.startDelete();
			}
		} else if ((key.compareTo("items") == 0)) {
			final d.a.a.c.g items = (d.a.a.c.g) value;
			bindItems(items);		
		}  else if(key.compareTo("editing") == 0){
			// Compares the string form, so a Double 1.0 turns editing on but a String "1" does
			// not; the adapter must already exist from an earlier bind.
			if(value.toString().equals("1.0")){
				editing = true;
			} else {
				editing= false;
			}
			adapter.notifyDataSetChanged();
		} else ok = false;
		return ok;
	}

	private void bindItems(final d.a.a.c.g items) {
		Logger.logDebug("Test", "setItems..............");
		if(null!=items){
		    Logger.logDebug("Test", "打印数据");
		}
		try {
			if (items == null) {
				if(emptyView != null){
					emptyView.setVisibility(View.GONE);
				}	
			} else {
				itemMaps = new ArrayList<HashMap<String,String>>();
				Vector<d.a.a.c.g> tables = ResponseParser.toTableList(items);
				if (tables != null && !tables.isEmpty()) {	
					
					int len = tables.size();
					if(len > 0){
						if(emptyView != null){
							emptyView.setVisibility(View.VISIBLE);
						}	
					} else {
						if(emptyView != null){
							emptyView.setVisibility(View.GONE);
						}
					}
					itemIds = new ArrayList<String>();
					for (int i = 0; i < len; ++i) {
						final d.a.a.c.g item = tables.get(i);
						item.get("items");
						
						HashMap<String,String> maps = new HashMap<String,String>();
						// Walks keys by asking nextKey for the key after the previous one,
						// starting from null and stopping at null; a null value for any key throws
						// and ends the bind through the catch below.
						for(Object key = item.nextKey(null);key!=null;key = item.nextKey(key)) {
							Logger.logDebug("TAG", "key" + key);
							maps.put(key.toString(), item.get(key).toString());
			            }
						itemMaps.add(maps);
												
						d.a.a.c.g commands = ResponseParser.getSubTable(item, "commands");
						if (commands != null) {
							// Only rows with a commands table add an id, so itemIds can be shorter
							// than itemMaps; onBlurCommand keeps the first onblur found across
							// binds.
							itemIds.add(commands.get("id").toString());
							//onblur
							if(onBlurCommand == null){
								onBlurCommand = (d.a.a.c.c_2)commands.get("onblur");
							}
							//enabled
							if(enabledFlag == null){
								enabledFlag = (Double)commands.get("enabled");
								System.out.println("----------");
							}
						} 
					} 
					
					if(itemMaps.size() > 0){					
						adapter = new AccountAdapter(this);
						setAdapter(adapter);
					}
				} else {	
					if(emptyView != null){
						emptyView.setVisibility(View.GONE);
					}					
					// An empty list still gets a fresh adapter, built while itemMaps is empty.
					adapter = new AccountAdapter(this);			
					setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, and the fields stay as far as the bind got.
			ErrorLogger.printIfDebug(e);
		}
	}
}
