package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.unionpay.superatmplus.ui.image.ShareHelper;

/**
 * Listens to its own clicks, so paramView is always this layout and its XML id picks the action.
 */
public class ClickRelativeLayout extends RelativeLayout
    implements View.OnClickListener
{
    private Context context;

    public ClickRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        setOnClickListener(this);
    }

    private String getCancelText()
    {
        return this.context.getString(2131296558);
    }

    private void showDialog(boolean paramBoolean)
    {
        ShareHelper.getInstance().shareWeixinText(this.context, paramBoolean, getCancelText());
    }

    @Override
    public void onClick(View paramView)
    {
        // Layouts with any other id do nothing when clicked.
        switch (paramView.getId())
        {
        // The two Weixin ids differ only in the flag passed to shareWeixinText.
        case 2131100417:
            showDialog(true);
            break;
        case 2131100420:
            showDialog(false);
            break;
        case 2131100423:
            ShareHelper.getInstance().shareSinaWeibo(this.context, getCancelText());
            break;
        case 2131100429:
            // The instance result is unused, because sendSms is static.
            ShareHelper.getInstance();
            String str = this.context.getString(2131296559);
            ShareHelper.sendSms(this.context, str);
            break;
        default:
            break;
        }
    }
}
