/*
 * Confirmation panel that turns a g table of response sections into either a detail list or an
 * error message. setAttributes and setProperty with "items" both feed populate, which reads an
 * optional leading result code, then the header, body and title sections. A positive or absent
 * code fills ListDetails through DetailsAdapter with one Payload per row. A zero or negative code
 * hides the bill area and shows the first error row. The constructor inflates the confirm layout
 * and can hide the pay button through the XML tag.
 */
package com.unionpay.kalefu.ui;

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
import com.midario.client.frame.ui.HPChineseTextView;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.Payload;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import d.a.a.c.g;

public class ConfirmView extends LinearLayoutWidget
{
    private Context context;
    private Button confirmButton;
    private ListDetails detailList;
    private LinearLayout listLayout;
    private LiearlayoutFixBackground contentLayout;
    private TextView titleText;
    private LinearLayout errorLayout;
    private TextView errorText;
    private HPChineseTextView messageView;

    public ConfirmView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        RelativeLayout root = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.confirm, null);
        Button closeButton = (Button)root.findViewById(R.id.inner_btn);
        this.confirmButton = ((Button)root.findViewById(R.id.btnPay));
        this.detailList = ((ListDetails)root.findViewById(R.id.listDetail));
        this.errorText = ((TextView)root.findViewById(R.id.errCode));
        this.messageView = ((HPChineseTextView)root.findViewById(R.id.errMsg));
        this.errorLayout = ((LinearLayout)root.findViewById(R.id.errView));
        this.listLayout = ((LinearLayout)root.findViewById(R.id.detailView));
        this.contentLayout = ((LiearlayoutFixBackground)root.findViewById(R.id.billMsg));
        this.titleText = ((TextView)root.findViewById(R.id.title_first_confirm));
        closeButton.setOnClickListener(new ConfirmViewDismissListener(this));
        addView(root);
        // An android:tag of "noBtn" hides the pay button; any other tag, or none, leaves it shown.
        String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        if (tag != null)
        {
            boolean noButton = tag.equals("noBtn");
            if (!noButton)
                return;
            this.confirmButton.setVisibility(View.GONE);
        }
    }

    private void populate(g table)
    {
        if (table == null)
            return;
        Vector sections = ResponseParser.toVector(table);
        // Without a leading Double the code stays 1.0, so the success path is taken.
        Double code = 1.0D;
        int headerIndex;
        int bodyIndex;
        int titleIndex;
        // A leading number is the result code and shifts the sections by one
        if ((sections.get(0) instanceof Double))
        {
            code = (Double)sections.get(0);
            bodyIndex = 2;
            titleIndex = 3;
            headerIndex = 1;
        }
        else
        {
            headerIndex = 0;
            bodyIndex = 1;
            titleIndex = 2;
        }
        // Zero counts as failure, so [0.0, header] shows the error view.
        if (code.doubleValue() > 0.0D)
        {
            Vector<g> headerRows = ResponseParser.toTableList((g)sections.get(headerIndex));
            Vector<g> bodyRows = ResponseParser.toTableList((g)sections.get(bodyIndex));
            g titleTable;
            // A missing title section is caught and leaves titleTable null. The following lookup
            // then fails and the title falls back to "", which keeps the existing title text.
            try
            {
                titleTable = (g)sections.get(titleIndex);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                titleTable = null;
            }
            String title;
            try
            {
                title = (String)ResponseParser.toVector(titleTable).get(0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                title = "";
            }
            if (title.length() > 0)
                this.titleText.setText(title);
            if ((sections != null) && (!sections.isEmpty()))
            {
                int headerCount = headerRows.size();
                List rows = new ArrayList();
                for (int n = 0; n < headerCount; n++)
                {
                    Vector row = ResponseParser.toVector(headerRows.get(n));
                    String label = (String)row.get(0);
                    String type;
                    Object value;
                    if (row.size() > 1)
                    {
                        // An empty label marks the row "special" unless a later branch sets
                        // another type.
                        type = label.equals("") ? "special" : null;
                        // A nested table in the second slot makes a spinner row and replaces the
                        // pay button text.
                        if ((row.get(1) instanceof g))
                        {
                            type = "spinner";
                            this.confirmButton.setText("确认支付");
                            value = row.get(1);
                        }
                        else if ((row.size() > 2) && ((row.get(2) instanceof Double)))
                        {
                            Double style = (Double)row.get(2);
                            // Style codes 1 to 4 map to named types; any other value becomes
                            // "special" plus its integer in hex, e.g. 10.0 gives "speciala".
                            type = style.doubleValue() == 1.0D ? "color"
                                    : style.doubleValue() == 2.0D ? "textSize"
                                    : style.doubleValue() == 3.0D ? "colorAndTextSize"
                                    : style.doubleValue() == 4.0D ? "longStr"
                                    : "special" + Integer.toHexString(style.intValue());
                            value = (String)row.get(1);
                        }
                        else
                        {
                            value = (String)row.get(1);
                        }
                    }
                    else
                    {
                        // A label-only row gets an empty value and no type.
                        value = "";
                        type = null;
                    }
                    rows.add(new Payload(label, type, value));
                }
                // A Payload with "null" in all three fields sits between the header rows and the
                // body rows in the adapter's list.
                rows.add(new Payload("null", "null", "null"));
                int bodyCount = bodyRows.size();
                for (int n = 0; n < bodyCount; n++)
                {
                    // Body rows need at least two entries; unlike header rows, a label-only row
                    // here throws.
                    Vector row = ResponseParser.toVector(bodyRows.get(n));
                    String label = (String)row.get(0);
                    String type = null;
                    Object value;
                    if ((row.get(1) instanceof g))
                    {
                        type = "spinner";
                        this.confirmButton.setText("确认支付");
                        value = row.get(1);
                    }
                    else if ((row.size() > 2) && ((row.get(2) instanceof Double)))
                    {
                        Double style = (Double)row.get(2);
                        type = style.doubleValue() == 1.0D ? "color"
                                : style.doubleValue() == 2.0D ? "textSize"
                                : style.doubleValue() == 3.0D ? "colorAndTextSize"
                                : style.doubleValue() == 4.0D ? "longStr"
                                : "special" + Integer.toHexString(style.intValue());
                        value = (String)row.get(1);
                    }
                    else
                    {
                        value = (String)row.get(1);
                    }
                    rows.add(new Payload(label, type, value));
                }
                // The list is as wide as the box_top drawable's intrinsic width and as tall as its
                // content.
                this.detailList.setLayoutParams(new LinearLayout.LayoutParams(this.context.getResources().getDrawable(R.drawable.box_top).getIntrinsicWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
                DetailsAdapter adapter = new DetailsAdapter(this.detailList, this.context, rows);
                this.detailList.setAdapter(adapter);
            }
            this.listLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.contentLayout.setVisibility(View.GONE);
            // The error is the first row of the header section, read as [code, message]. For
            // example, [-1.0, [["E01","Timeout"]]] shows "错误提示：[E01]" and "Timeout".
            Vector error = ResponseParser.toVector((g)ResponseParser.toVector((g)sections.get(headerIndex)).get(0));
            String errorCode = (String)error.get(0);
            String errorMessage = (String)error.get(1);
            this.errorText.setText("错误提示：[" + errorCode + "]");
            this.messageView.setText(errorMessage);
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setAttributes(BaseActivity activity, View view, g table)
    {
        if (table == null)
            return;
        // A null table, or one without an "items" sub-table, leaves the view unchanged.
        g items = ResponseParser.getSubTable(table, "items");
        if (items != null)
            populate(items);
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
    {
        boolean handled = false;
        if (key.compareTo("items") == 0)
        {
            populate((g)value);
            handled = true;
        }
        // true only for "items"; other keys are ignored.
        return handled;
    }
}
