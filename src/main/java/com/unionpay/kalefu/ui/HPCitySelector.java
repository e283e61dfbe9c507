/*
 * Province, city and district picker whose three wheels live in a dialog opened by tapping the
 * title text. setProperty("items") fills the province names and two name-keyed maps, for cities
 * per province and districts per city, and shows the first entry of each. getProperty returns
 * either the wheel positions or the displayed text. Because the maps are keyed by name, a city
 * name repeated under two provinces shares one district entry, the later one winning.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.kalefu.datapicker.WheelAdapter;
import com.unionpay.kalefu.datapicker.WheelView;

import java.util.HashMap;
import java.util.Vector;

public class HPCitySelector extends LinearLayoutWidget
{
  /**
   * Built once in the constructor and reused for every showing.
   */
  Dialog dialog;
  TextView titleView;
  private LayoutInflater layoutInflater;
  /**
   * Relative wheel widths; each wheel gets its weight's share of 80% of the screen width.
   */
  private int provinceWeight = 11; 
  private int cityWeight = 11;
  private int districtWeight = 11;
  /**
   * Province names in table order, so index i matches position i on the province wheel.
   */
  String[] provinceNames = null;
  HashMap<String, String[]> cityMap = null;
  HashMap<String, String[]> districtMap = null;
  WheelView provinceWheel = null;
  WheelView cityWheel = null;
  WheelView districtWheel = null;
  /**
   * Empty until setProperty has chosen the first province, city and district; until then
   * getProperty returns null for selectedindex.
   */
  String selectedText;

  private int wheelTextSize;

  public HPCitySelector(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.layoutInflater = LayoutInflater.from(context);
    this.layoutInflater.inflate(R.layout.hp_widget_city_selector, this);
    this.titleView = ((TextView)findViewById(R.id.entryObjData));
    this.titleView.setOnClickListener(new CitySelectorClickListener(this));
    
	int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8D);
    
	// 11 + (11 + 0 + 11) = 33, so each wheel gets a third: on a 1080px screen 864 * 11 / 33 =
	// 288px.
	int totalWeight = this.cityWeight + (this.provinceWeight + 0 + this.cityWeight);
    
	// Inflated without a parent; it becomes the dialog's content view.
	View layout = this.layoutInflater.inflate(R.layout.grid_view_wgt_cellitem, null);
    
	this.provinceWheel = ((WheelView)layout.findViewById(R.id.grid_view_wgt_cellitem_iamge));
    
	this.provinceWheel.setInterpolator(new AccelerateInterpolator());
    this.provinceWheel.setCyclic(false);
    this.provinceWheel.getLayoutParams().width = (screenWidth * this.provinceWeight / totalWeight); 
    
    this.cityWheel = ((WheelView)layout.findViewById(R.id.grid_view_wgt_cellitem_tips));
    this.cityWheel.setInterpolator(new AccelerateInterpolator());
    this.cityWheel.setCyclic(false);
    this.cityWheel.getLayoutParams().width = (screenWidth * this.cityWeight / totalWeight); 
    
    this.districtWheel = ((WheelView)layout.findViewById(R.id.grid_view_wgt_cellitem_tips2));
    this.districtWheel.setInterpolator(new AccelerateInterpolator());
    this.districtWheel.setCyclic(false);
    this.districtWheel.getLayoutParams().width = (screenWidth * this.cityWeight / totalWeight);
    
    ProvinceSelectListener provinceSelectListener = new ProvinceSelectListener(this);
    CitySelectListener citySelectListener = new CitySelectListener(this);
    this.provinceWheel.setPickListener(provinceSelectListener);
    this.cityWheel.setPickListener(citySelectListener);
    
    // Hides the two extra cells so only the three wheels remain.
    layout.findViewById(R.id.grid_view_wgt_cellitem_tips3).setVisibility(View.GONE);
    layout.findViewById(R.id.grid_view_wgt_cellitem_tips4).setVisibility(View.GONE);
    
    // 16sp in pixels, for example 32px at a scaled density of 2.0.
    this.wheelTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, getResources().getDisplayMetrics());
    
    this.districtWheel.textSize = this.wheelTextSize;
    this.cityWheel.textSize = this.wheelTextSize;
    this.provinceWheel.textSize = this.wheelTextSize;
    
    Button confirmButton = (Button)layout.findViewById(R.id.grid_view_wgt_cellitem_desc);
    Button dismissButton = (Button)layout.findViewById(R.id.grid_view_wgt_cellitem_add);
    confirmButton.setOnClickListener(new CitySelectionConfirmListener(this));
    dismissButton.setOnClickListener(new CitySelectorDismissListener(this));
    TextView titleText = new TextView(context);
    titleText.setText("请选择地区");
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    this.dialog = new AlertDialog.Builder(context).setCustomTitle(titleText).setView(layout).create();
  }

  static void showDialog(HPCitySelector selector) {
    selector.dialog.show();
  }

  /**
   * Fills cityMap for one province and districtMap for its cities. A failure outside the inner try
   * stops this province before its cities are stored, because the put comes after the loop; a
   * district failure loses only that city's districts.
   */
  private void parseRegions(d.a.a.c.g provinceTable, String provinceName) { // 解析地区
    try {
      d.a.a.c.g cityTable = (d.a.a.c.g) provinceTable.a(2); // 城市
      if ((cityTable != null) && (cityTable.b() > 0)) {
        String[] cityNames = new String[cityTable.b()];
        // Positions run from 1 to b() inclusive and land at index j - 1; entries that are not
        // d.a.a.c.h leave a null slot in cityNames.
        for (int j = 1; j <= cityTable.b(); j++) {
          Object cityEntry = cityTable.a(j);
          if (cityEntry instanceof d.a.a.c.h) { // 地区
            cityNames[(j - 1)] = ((String)((d.a.a.c.g)cityEntry).a(1)); //城市名
            Object districtObject = ((d.a.a.c.g)cityEntry).a(2); // 区
            if ((districtObject != null) && ((districtObject instanceof d.a.a.c.h)))
            {
              d.a.a.c.g districtTable = (d.a.a.c.g)districtObject;
              String cityName = cityNames[(j - 1)];
              if (districtTable != null) {
                try
                {
                  if (districtTable.b() > 0) {
                    String[] districtNames = new String[districtTable.b()];
                    for (int i = 1; i <= districtTable.b(); i++) {
                      districtNames[(i - 1)] = ((String)((d.a.a.c.g)districtTable.a(i)).a(1));
                    }

                    // District and city arrays are stored only when their first slot is non-null.
                    if ((districtNames.length > 0) && (districtNames[0] != null))
                    {
                      this.districtMap.put(cityName, districtNames);
                    }
                  }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            }
          }
        }

        if ((cityNames.length > 0) && (cityNames[0] != null))
        {
      	  cityMap.put(provinceName, cityNames);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final Object getProperty(BaseActivity activity, View view, String key)  
  {
    Object value = null;
    // Builds a new d.a.a.c.h and sets a(1), a(2) and a(3) to each wheel's current item plus one,
    // as Double; wheels at 0, 2 and 1 give 1.0, 3.0 and 2.0.
    if (key.equals("selectedindex")) {// 获取选中的index
      if ((this.selectedText == null) || (this.selectedText.trim().length() == 0))
        value = null;
      else {
        d.a.a.c.h selection = new d.a.a.c.h((byte) 0);
        value = selection;
        selection.a(1, new Double(this.provinceWheel.getCurrentItem() + 1));
        selection.a(2, new Double(this.cityWheel.getCurrentItem() + 1));
        selection.a(3, new Double(this.districtWheel.getCurrentItem() + 1));
      }
    } else{
      // Any other key returns the title text as displayed.
      value = this.titleView.getText().toString();
    }
    
    return value;
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    // Only "items" is handled, and the method returns false in every case.
    if (key.equals("items")) {
      d.a.a.c.g table = (d.a.a.c.g)value;
      // 解析items
      if (table != null) {
        Vector<d.a.a.c.g> provinces = ResponseParser.toTableList(table);
        // The name array and both maps are replaced only when the table has rows; otherwise the
        // previous data is kept.
        if ((provinces != null) && (!provinces.isEmpty())) {
          this.provinceNames = new String[provinces.size()];
          this.cityMap = new HashMap<String, String[]>();
          this.districtMap = new HashMap<String, String[]>();
          
          int i = 0;
          while (i < provinces.size()) {
            d.a.a.c.g province = provinces.get(i);
            String provinceName = (String)province.a(1); // [省]
            this.provinceNames[i] = provinceName;
            parseRegions(province, provinceName); // [城市Map, 地区Map]
            
            i++;
          }
        }

        // If provinceNames is still null or the first province has no cities, the exception is
        // swallowed and the title and wheels keep their previous contents.
        try {
          String provinceValue = this.provinceNames[0];
          String cityValue = this.cityMap.get(provinceValue)[0]; // [地区]
          // Joins the first province, its first city and that city's first district with two
          // spaces, leaving the district part empty when the city has none.
          this.selectedText = (provinceValue + "  " + cityValue + "  " + (this.districtMap.get(cityValue) != null ? this.districtMap.get(cityValue)[0] : ""));
          this.titleView.setText(this.selectedText); // 文本框改为[已选中地区]
          this.provinceWheel.setAdapter(new WheelAdapter(this.provinceNames, (byte) 0)); // 填写province的View
          this.cityWheel.setAdapter(new WheelAdapter(this.cityMap.get(this.provinceNames[0]), (byte) 0)); // 根据第一个province填写city的View
          // The district wheel gets the first city's districts, or an empty adapter when that city
          // has none.
          String[] districtNames = this.districtMap.get(this.cityMap.get(this.provinceNames[0])[0]);
          if (districtNames != null) {
	            this.districtWheel.setAdapter(new WheelAdapter(districtNames, (byte) 0));
	            this.districtWheel.setCurrentItem(0);
          }else {
            this.districtWheel.setAdapter(new WheelAdapter(new String[0], (byte) 0));
          }
        }
        catch (Exception e)
        {
        }
      }
    }

    return false;
  }
}
