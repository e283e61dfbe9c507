/*
 * Builds a city picker from the bundled asset train_list.txt. The constructor reads it as UTF-8,
 * parses the JSON object between its first "{" and last "}", and turns each entry under each group
 * key into a CityItem. Index strings are the group key plus the name, except that groups whose key
 * starts with "热门" use the prefix "热"; those are kept in file order and placed before the sorted
 * rest. It then inflates train_citys, attaches a CityFilterWatcher to the filter field and hands
 * the strings to a SideIndexLayout; any exception is only printed, leaving the view partly built.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListTrainCitys extends LinearLayout {

	List<CityItem> cities = null;

	ArrayList<String> names = null;

	ArrayList<String> hotNames = null;

	SideIndexLayout adapter;

	public ListTrainCitys(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {

			String jsonStr = readStream(getResources().getAssets().open(
					"train_list.txt"));

			cities = new ArrayList<CityItem>();
			names = new ArrayList<String>();
			hotNames = new ArrayList<String>();

			// Trims to the outermost braces, so text such as x={"A":[...]}; is parsed as
			// {"A":[...]}.
			jsonStr = jsonStr.substring(jsonStr.indexOf("{"),
					jsonStr.lastIndexOf("}") + 1);

			JSONObject object = new JSONObject(jsonStr);

			Iterator<String> iterator = object.keys();

			while (iterator.hasNext()) {

				String key = iterator.next().toString();
				JSONArray array = object.getJSONArray(key);

				for (int i = 0; i < array.length(); i++) {

					JSONObject obj = array.getJSONObject(i);
					CityItem cityItem = new CityItem(this, (byte) 0);

					cityItem.setCode(obj.getString("CODE"));
					cityItem.setName(obj.getString("NAME"));
					cityItem.setGroup(key);

					// NAME "X" under key "B" gives "BX", while under a hot key it gives "热X".
					if (key.startsWith("热门")) {
						hotNames.add("热" + obj.getString("NAME"));
					} else {
						names.add(key + obj.getString("NAME"));

					}
					cities.add(cityItem);

				}
			}

			setOrientation(VERTICAL);

			// Only the non-hot strings are sorted, by CityComparator.
			Collections.sort(names, new CityComparator(this));
			names.addAll(0, hotNames);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.train_citys, this);

			// The filter field comes from the inflated layout, so the inflation must run before
			// this lookup.
			EditText editText = (EditText) findViewById(R.id.train_citys_filter);
			editText.addTextChangedListener(new CityFilterWatcher(this));
			adapter = new SideIndexLayout(context, this);
			addView(adapter, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			adapter.setSections(names);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole stream with one read sized by available() and decodes it as UTF-8. It
	 * returns null on failure, which makes the caller's substring throw into its catch.
	 */
	private static String readStream(InputStream in) {

		try {
			byte[] data = new byte[in.available()];

			in.read(data);

			return EncodingUtils.getString(data, "UTF-8");
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return null;
	}

}
