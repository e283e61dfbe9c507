/*
 * Shows a transaction-confirmation screen: a details list, an error panel, and reload and
 * confirm-pay buttons. Data arrives through setAttributes, as the "items" sub-table, or through
 * setProperty("items"), and both paths go to fillView. fillView reads an optional leading numeric
 * status. On success it turns each row into a Payload with a display type, adds a separator row
 * and then the special rows, and hands the list to a DetailsAdapter. On failure it hides the
 * loading layout and shows the error code and message.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.HPChineseTextView;
import com.unionpay.superatmplus.model.Payload;
import d.a.a.c.g;

import java.util.ArrayList;
import java.util.Vector;

public class TradingRecordConfirmView extends LinearLayout implements AttributeHost
{
    private Context mContext;
    private Button mButtonConfirm;
    private Button btnComfirmPay;
    private ListDetails _cusListView_main;
    private RelativeLayout mRelativeLay;
    private LinearLayout mError_lay;
    private HPChineseTextView mError_lab_detail;
    private TextView mErr_lab;
    private LiearlayoutFixBackground mLinearLayoutFixBG;
    
    
    public TradingRecordConfirmView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        
        // Inflated with a null root and then added, so the XML root's layout_ attributes are not
        // applied to it.
        RelativeLayout adapter =
            (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dongguan_xmlhelper_list_week_main, null);
        mButtonConfirm = (Button)adapter.findViewById(R.id.reload_btn);
        btnComfirmPay = (Button)adapter.findViewById(R.id.comfirm_pay);
        _cusListView_main = (ListDetails)adapter.findViewById(R.id.listView);
        mErr_lab = (TextView)adapter.findViewById(R.id.error_lable);
        mError_lab_detail = (HPChineseTextView)adapter.findViewById(R.id.error_content);
        mError_lay = (LinearLayout)adapter.findViewById(R.id.error_lay);
        
        mRelativeLay = (RelativeLayout)adapter.findViewById(R.id.relativelay);
        mLinearLayoutFixBG = (LiearlayoutFixBackground)adapter.findViewById(R.id.loadingLayout);
        addView(adapter);
        // The android:tag attribute "noBtn" hides the confirm-pay button. This lookup needs
        // non-null attrs.
        String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        if (tag != null && tag.equals("noBtn"))
        {
            btnComfirmPay.setVisibility(View.GONE);
        }
        mButtonConfirm.setOnClickListener(new ConfirmClickListener(this));
    }
    
    private void fillView(g data)
    {
        g item = data;
        if (item != null)
        {
            // The data is either [status, main table, special table, ...] or [main table, special
            // table]. With no leading Double the status defaults to 1, so the success path runs
            // with main at index 0 and special at index 1.
            Vector<?> vectorNum = ResponseParser.toVector(item);
            
            Double temp = (double)1;
            int cnt = 1;
            int i = 2;
            int tmp = 0;
            
            // A leading Double shifts everything by one: main comes from index 1 and special from
            // index 2.
            if (vectorNum.get(0) instanceof Double)
            {
                temp = (Double)vectorNum.get(0);
                cnt = 2;
                tmp = 1;
                i = 3;
            }
            // A status above zero means success. Zero or a negative value goes to the error panel.
            if (temp > 0)
            {
                ArrayList listDataShow = new ArrayList();
                Vector<g> rearrangeData =
                    ResponseParser.toTableList((g)vectorNum.get(tmp));
                Vector<g> rearrangeSpecialData =
                    ResponseParser.toTableList((g)vectorNum.get(cnt));
                try
                {
                    vectorNum.get(i);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (vectorNum != null && !vectorNum.isEmpty())
                {
                    int num = rearrangeData.size();
                    for (i = 0; i < num; i++)
                    {
                        g t_itemDetail = rearrangeData.get(i);
                        Vector<?> detail_data = ResponseParser.toVector(t_itemDetail);
                        // Each row is [key, value, optional type code].
                        String key = (String)detail_data.get(0);
                        Object value = "";
                        String type = null;
                        if (detail_data.size() > 1)
                        {
                            // An empty key marks the row "special". A nested table or a type code
                            // in the third element replaces that mark.
                            if (key.equals(""))
                            {
                                type = "special";
                            }
                            // A nested-table value becomes a spinner row and relabels the confirm
                            // button.
                            if (detail_data.get(1) instanceof g)
                            {
                                type = "spinner";
                                btnComfirmPay.setText("确认支付");
                                value = detail_data.get(1);
                            }
                            else
                            {
                                if (detail_data.size() > 2 && detail_data.get(2) instanceof Double)
                                {
                                    Double dType = (Double)detail_data.get(2);
                                    {
                                        // Codes 1 to 4 map to color, textSize, colorAndTextSize
                                        // and longStr; any other number gives a null type.
                                        if (dType == 1)
                                        {
                                            type = "color";
                                        }
                                        else if (dType == 2)
                                        {
                                            type = "textSize";
                                        }
                                        else if (dType == 3)
                                        {
                                            type = "colorAndTextSize";
                                        }
                                        else if (dType == 4)
                                        {
                                            type = "longStr";
                                        }
                                        else
                                        {
                                            type = null;
                                        }
                                    }
                                    
                                    // The value must be a String here, or the cast throws
                                    // ClassCastException. A key-only row keeps the empty-string
                                    // value.
                                    value = (String)detail_data.get(1);
                                }
                                else
                                {
                                    value = (String)detail_data.get(1);
                                }
                            }
                        }
                        
                        Payload payload = new Payload(key, type, value);
                        
                        listDataShow.add(payload);
                    }
                    
                    // A placeholder row whose fields are the string "null" separates the main rows
                    // from the special rows.
                    listDataShow.add(new Payload("null", "null", "null"));
                    
                    num = rearrangeSpecialData.size();
                    for (i = 0; i < num; i++)
                    {
                        g t_itemSpecail = rearrangeSpecialData.get(i);
                        Vector<?> special_data = ResponseParser.toVector(t_itemSpecail);
                        
                        String key = (String)special_data.get(0);
                        Object value = null;
                        String type = null;
                        
                        // Special rows follow the same rules, except that unknown codes leave the
                        // type null and key-only rows get a null value instead of "".
                        if (special_data.size() > 1
                            && special_data.get(1) instanceof g)
                        {
                            type = "spinner";
                            btnComfirmPay.setText("确认支付");
                            value = special_data.get(1);
                        }
                        else if (special_data.size() > 2
                            && special_data.get(2) instanceof Double)
                        {
                            Double dType = (Double)special_data.get(2);
                            {
                                if (dType == 1)
                                {
                                    type = "color";
                                }
                                else if (dType == 2)
                                {
                                    type = "textSize";
                                }
                                else if (dType == 3)
                                {
                                    type = "colorAndTextSize";
                                }
                                else if (dType == 4)
                                {
                                    type = "longStr";
                                }
                            }
                            value = (String)special_data.get(1);
                        }
                        else if (special_data.size() > 1)
                        {
                            value = (String)special_data.get(1);
                        }
                        
                        Payload specialItem = new Payload(key, type, value);
                        
                        listDataShow.add(specialItem);
                        
                    }
                    
                    DetailsAdapter adapter_list_details_main =
                        new DetailsAdapter(_cusListView_main, mContext, listDataShow);
                    _cusListView_main.setAdapter(adapter_list_details_main);
                }
                // The details container is made visible only on the success path.
                mRelativeLay.setVisibility(View.VISIBLE);
            }
            else
            {
                mLinearLayoutFixBG.setVisibility(View.GONE);
                // The error data is the first element of the table at the main index, itself a
                // [code, message] pair. The code is shown in brackets after the label and the
                // message in the detail view.
                g rearrangeError = (g)ResponseParser.toVector((g)vectorNum.get(tmp)).get(0);
                Vector<?> errors = ResponseParser.toVector(rearrangeError);
                String errCode = (String)errors.get(0);
                String errStr = (String)errors.get(1);
                
                mErr_lab.setText("错误提示：[" + errCode + "]");
                mError_lab_detail.setText(errStr);
                mError_lay.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public final Object getProperty(BaseActivity activity, View view, String name)
    {
        return null;
    }
    
    @Override
    public final void setAttributes(BaseActivity activity, View view, g data)
    {
        if (data != null)
        {
            // Only the "items" sub-table is used; if it is absent nothing changes.
            g items = ResponseParser.getSubTable(data, "items");
            if (items != null)
            {
                fillView(items);
            }
        }
        
    }
    
    @Override
    public final boolean setProperty(BaseActivity activity,
        View view,
        String attrName,
        Object value)
    {
        boolean result = false;
        // compareTo returning 0 means an exact match. Only "items" is handled and reported true,
        // and its value must be a g table.
        int compareResult = attrName.compareTo("items");
        if (compareResult == 0)
        {
            result = true;
            fillView((g)value);
        }
        return result;
    }
    
}
