/*
 * Builds a confirmation list from an "items" property. The table is turned into a vector that may
 * start with a numeric count, followed by an option table list and an info table list. Each row
 * becomes a ConfirmItem of label, optional style type and text, with options first and infos
 * after, and the combined list is shown through a ConfirmItemAdapter. Any other property is
 * refused by returning false.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PublicConfirmView extends PluginListView
{

	private Context context;

	public PublicConfirmView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	@Override
	public final boolean setProperty(BaseActivity context, View component,
			String property, Object value)
	{
		if (property.compareTo("items") == 0)
		{
			g dataTable = (g) value;
			if (dataTable != null)
			{
				Vector dt = ResponseParser.toVector(dataTable);
				// With a leading count the layout is [count, options, infos]; without one it is
				// [options, infos] and count defaults to 1. A first element of 0.0 skips building
				// the list.
				int optionStart = 0, infoStart = 1;
				Double count = 1.0;
				if (dt.get(0) instanceof Double)
				{
					count = (Double) dt.get(0);
					optionStart = 1;
					infoStart = 2;
				}
				if (count > 0)
				{
					Vector<g> options = ResponseParser
							.toTableList((g) dt.get(optionStart));
					Vector<g> infos = ResponseParser
							.toTableList((g) dt.get(infoStart));

					if (dt != null && !dt.isEmpty())
					{
						int optionSize = options.size();
						List<ConfirmItem> items = new ArrayList<ConfirmItem>();
						for (int i = 0; i < optionSize; i++)
						{
							ConfirmItem levelData = null;
							Vector option = ResponseParser
									.toVector(options.get(i));
							String label = (String) option.get(0);
							String text = "";
							String specialType = null;
							Double type = 0.0;
							// A one-element option row keeps text empty and a null type. An empty
							// label with a value is marked "special".
							if (option.size() > 1)
							{
								// An empty label marks the row "special". A Double in the third
								// element then replaces that mark.
								if (label.equals(""))
								{
									specialType = "special";
								}
								// The type code picks the style: 1 color, 2 textSize, 3
								// colorAndTextSize, 4 longStr. Any other value gives "special"
								// plus the hex of its integer part, so 10.0 gives "speciala".
								if (option.size() > 2
										&& option.get(2) instanceof Double)
								{
									type = (Double) option.get(2);
									if (type.doubleValue() == 1)
										specialType = "color";
									else if (type.doubleValue() == 2)
										specialType = "textSize";
									else if (type.doubleValue() == 3)
										specialType = "colorAndTextSize";
									else if (type.doubleValue() == 4)
										specialType = "longStr";
									else
										specialType = "special"
												+ Integer.toHexString(type
														.intValue());

									text = (String) option.get(1);
								}
								else
									text = (String) option.get(1);
							}
							levelData = new ConfirmItem(this, label, specialType,
									text);
							items.add(levelData);
						}

						// Info rows differ from option rows: an empty label is not marked special,
						// and text is read from the second element whatever the row size.
						optionSize = infos.size();
						for (int i = 0; i < optionSize; i++)
						{
							ConfirmItem levelData = null;
							Vector option = ResponseParser
									.toVector(infos.get(i));
							String label = (String) option.get(0);
							String text = "";
							String specialType = null;
							Double type = 0.0;
							if (option.size() > 2
									&& option.get(2) instanceof Double)
							{
								type = (Double) option.get(2);
								if (type.doubleValue() == 1)
									specialType = "color";
								else if (type.doubleValue() == 2)
									specialType = "textSize";
								else if (type.doubleValue() == 3)
									specialType = "colorAndTextSize";
								else if (type.doubleValue() == 4)
									specialType = "longStr";
								else
									specialType = "special"
											+ Integer.toHexString(type
													.intValue());

								text = (String) option.get(1);
							}
							else
								text = (String) option.get(1);
							levelData = new ConfirmItem(this, label, specialType,
									text);
							items.add(levelData);
						}

						// Options and infos share one adapter, options first.
						ConfirmItemAdapter listAdapter = new ConfirmItemAdapter(
								this, this.context, items);
						this.setAdapter(listAdapter);
					}
				}
			}
			// Returns true for "items" even when the table is null or the count is not positive.
			// In those cases the adapter stays as it was.
			return true;
		}
		return false;
	}

}
