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

/**
 * Shows either a list of detail rows or an error block, depending on the result code in the table.
 */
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

    public ConfirmView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        RelativeLayout localRelativeLayout = (RelativeLayout)LayoutInflater.from(paramContext).inflate(R.layout.confirm, null);
        Button localButton = (Button)localRelativeLayout.findViewById(R.id.inner_btn);
        this.confirmButton = ((Button)localRelativeLayout.findViewById(R.id.btnPay));
        this.detailList = ((ListDetails)localRelativeLayout.findViewById(R.id.listDetail));
        this.errorText = ((TextView)localRelativeLayout.findViewById(R.id.errCode));
        this.messageView = ((HPChineseTextView)localRelativeLayout.findViewById(R.id.errMsg));
        this.errorLayout = ((LinearLayout)localRelativeLayout.findViewById(R.id.errView));
        this.listLayout = ((LinearLayout)localRelativeLayout.findViewById(R.id.detailView));
        this.contentLayout = ((LiearlayoutFixBackground)localRelativeLayout.findViewById(R.id.billMsg));
        this.titleText = ((TextView)localRelativeLayout.findViewById(R.id.title_first_confirm));
        localButton.setOnClickListener(new ConfirmViewDismissListener(this));
        addView(localRelativeLayout);
        // Only the android:tag value "noBtn" hides the confirm button. Any other tag, or none,
        // leaves it shown.
        String str = paramAttributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        if (str != null)
        {
            boolean bool = str.equals("noBtn");
            if (!bool)
                return;
            this.confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * The table holds an optional leading result code, then header, body and title sections. For
     * example, [code, header, body, title] or [header, body, title].
     */
    private void populate(g paramTable)
    {
        if (paramTable == null)
            return;
        Vector localVector1 = ResponseParser.toVector(paramTable);
        // A table without a code is treated as code 1.0, so it takes the success branch.
        Double localDouble = 1.0D;
        int headerIndex;
        int bodyIndex;
        int titleIndex;
        // A leading number is the result code and shifts the sections by one
        if ((localVector1.get(0) instanceof Double))
        {
            localDouble = (Double)localVector1.get(0);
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
        // A code of zero or below shows the error block instead of the list.
        if (localDouble.doubleValue() > 0.0D)
        {
            Vector<g> localVector2 = ResponseParser.toTableList((g)localVector1.get(headerIndex));
            Vector<g> localVector3 = ResponseParser.toTableList((g)localVector1.get(bodyIndex));
            g localTable2;
            // The title section is optional. If it is missing or unreadable, the title text is
            // left unchanged.
            try
            {
                localTable2 = (g)localVector1.get(titleIndex);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
                localTable2 = null;
            }
            String str2;
            try
            {
                str2 = (String)ResponseParser.toVector(localTable2).get(0);
            }
            catch (Exception localException1)
            {
                localException1.printStackTrace();
                str2 = "";
            }
            if (str2.length() > 0)
                this.titleText.setText(str2);
            if ((localVector1 != null) && (!localVector1.isEmpty()))
            {
                int i1 = localVector2.size();
                List localList = new ArrayList();
                for (int n = 0; n < i1; n++)
                {
                    Vector localVector4 = ResponseParser.toVector(localVector2.get(n));
                    String str6 = (String)localVector4.get(0);
                    String localType;
                    Object localValue;
                    // Element 0 is the row label, element 1 its value, and element 2 an optional
                    // numeric style. A one-element row gets an empty value and a null type.
                    if (localVector4.size() > 1)
                    {
                        // An empty label gives type "special" unless a later branch overrides it.
                        localType = str6.equals("") ? "special" : null;
                        if ((localVector4.get(1) instanceof g))
                        {
                            // A nested table as the value makes the row a spinner and changes the
                            // confirm button's text.
                            localType = "spinner";
                            this.confirmButton.setText("确认支付");
                            localValue = localVector4.get(1);
                        }
                        else if ((localVector4.size() > 2) && ((localVector4.get(2) instanceof Double)))
                        {
                            Double localStyle = (Double)localVector4.get(2);
                            // Styles 1 to 4 map to named types. Any other value becomes "special"
                            // plus its integer in hex, so 10 gives "speciala", and 2.5 truncates
                            // to "special2".
                            localType = localStyle.doubleValue() == 1.0D ? "color"
                                    : localStyle.doubleValue() == 2.0D ? "textSize"
                                    : localStyle.doubleValue() == 3.0D ? "colorAndTextSize"
                                    : localStyle.doubleValue() == 4.0D ? "longStr"
                                    : "special" + Integer.toHexString(localStyle.intValue());
                            localValue = (String)localVector4.get(1);
                        }
                        else
                        {
                            localValue = (String)localVector4.get(1);
                        }
                    }
                    else
                    {
                        localValue = "";
                        localType = null;
                    }
                    localList.add(new Payload(str6, localType, localValue));
                }
                // A "null" payload separates header rows from body rows.
                localList.add(new Payload("null", "null", "null"));
                int i2 = localVector3.size();
                for (int n = 0; n < i2; n++)
                {
                    // Unlike header rows, body rows must have a second element.
                    Vector localVector5 = ResponseParser.toVector(localVector3.get(n));
                    String str3 = (String)localVector5.get(0);
                    String localType = null;
                    Object localValue;
                    if ((localVector5.get(1) instanceof g))
                    {
                        localType = "spinner";
                        this.confirmButton.setText("确认支付");
                        localValue = localVector5.get(1);
                    }
                    else if ((localVector5.size() > 2) && ((localVector5.get(2) instanceof Double)))
                    {
                        Double localStyle = (Double)localVector5.get(2);
                        localType = localStyle.doubleValue() == 1.0D ? "color"
                                : localStyle.doubleValue() == 2.0D ? "textSize"
                                : localStyle.doubleValue() == 3.0D ? "colorAndTextSize"
                                : localStyle.doubleValue() == 4.0D ? "longStr"
                                : "special" + Integer.toHexString(localStyle.intValue());
                        localValue = (String)localVector5.get(1);
                    }
                    else
                    {
                        localValue = (String)localVector5.get(1);
                    }
                    localList.add(new Payload(str3, localType, localValue));
                }
                this.detailList.setLayoutParams(new LinearLayout.LayoutParams(this.context.getResources().getDrawable(R.drawable.box_top).getIntrinsicWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
                DetailsAdapter localDetailsAdapter = new DetailsAdapter(this.detailList, this.context, localList);
                this.detailList.setAdapter(localDetailsAdapter);
            }
            this.listLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // On error, the first header row holds the code at index 0 and the message at index 1.
            this.contentLayout.setVisibility(View.GONE);
            Vector localVector6 = ResponseParser.toVector((g)ResponseParser.toVector((g)localVector1.get(headerIndex)).get(0));
            String str4 = (String)localVector6.get(0);
            String str5 = (String)localVector6.get(1);
            this.errorText.setText("错误提示：[" + str4 + "]");
            this.messageView.setText(str5);
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the "items" subtable. A null table or a missing subtable does nothing.
     */
    @Override
    public final void setAttributes(BaseActivity paramBaseActivity, View paramView, g paramTable)
    {
        if (paramTable == null)
            return;
        g localTable = ResponseParser.getSubTable(paramTable, "items");
        if (localTable != null)
            populate(localTable);
    }

    @Override
    public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
    {
        boolean bool = false;
        // Only "items" is handled. It returns true even when the value is null and nothing is
        // drawn.
        if (paramString.compareTo("items") == 0)
        {
            populate((g)paramObject);
            bool = true;
        }
        return bool;
    }
}
