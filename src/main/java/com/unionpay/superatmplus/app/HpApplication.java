/*
 * Keeps state for the whole app. A list of skin resource paths gets "skin_jy/" added in onCreate,
 * a static list of activities is walked by finishAllActivities, and a map of one-shot extras is
 * emptied key by key through takeExtra.
 */
package com.unionpay.superatmplus.app;

import android.app.Activity;
import android.view.View;

import com.midario.client.frame.data.LocationApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HpApplication extends LocationApplication {
	
	private View contentView;
	
	private  List<String> skinPaths= new ArrayList<String>();//内置资源包路径
	/**
	 * Static and null until onCreate creates it, so getActivityStack and finishAllActivities need
	 * onCreate to have run first.
	 */
	private  static LinkedList<Activity> activityStack ;

	public HashMap<String, Object> pendingExtras = new HashMap<String, Object>();
	

	
	public static LinkedList<Activity> getActivityStack()	{
		return activityStack;
	}
	public static void finishAllActivities(){
		// Finishes each non-null activity in list order but does not remove any entry from the
		// list.
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity ele = iterator.next();
			if (ele != null) {
				ele.finish();
			}
		}
	}
	/**
	 * 获取传递的参数(获取后从会Cache中清除)
	 */
	public final Object takeExtra(final String key) {
		Object value = null;
		// A null key, a missing key and a key stored with null all give null; a found key is
		// removed, so a second take returns null.
		if (key != null && pendingExtras.containsKey(key)) {
			value = pendingExtras.get(key);
			pendingExtras.remove(key);
		}
		return value;
	}
	public final void setSkinPaths(List<String> skinPaths) {
		this.skinPaths = skinPaths;
	}
	
	public final void addSkinPath(String path) {
		skinPaths.add(path);
	}
	
	public final View getContentView(){ 
		return contentView;
	}
	
	public final List<String> getSkinPaths() {

		return skinPaths;
	}
	
	
	@Override
	public void onCreate()	{
		super.onCreate();
		
		skinPaths.add("skin_jy/");
		
		activityStack = new LinkedList<Activity>();

	}
	

	
	
}
