/*
 * Share panel item that picks a sharing channel from its own id when tapped. Two ids call
 * shareWeixinText with different booleans, one shares to Sina Weibo and one sends an SMS.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ui.image.ShareHelper;

/**
 * Listens to its own clicks, so view is always this layout and its XML id picks the action.
 */
public class ClickRelativeLayout extends RelativeLayout
    implements View.OnClickListener
{
    private Context context;

    public ClickRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    private String getCancelText()
    {
        return this.context.getString(R.string.share_text);
    }

    private void showDialog(boolean sharedMode)
    {
        // sharedMode is true for share_friend and false for share_line.
        ShareHelper.getInstance().shareWeixinText(this.context, sharedMode, getCancelText());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.share_friend:
            showDialog(true);
            break;
        case R.id.share_line:
            showDialog(false);
            break;
        case R.id.share_sina:
            ShareHelper.getInstance().shareSinaWeibo(this.context, getCancelText());
            break;
        // The SMS uses share_sms_body rather than the share_text used by the other three channels.
        case R.id.share_note:
            ShareHelper.getInstance();
            String body = this.context.getString(R.string.share_sms_body);
            ShareHelper.sendSms(this.context, body);
            break;
        // Any other id does nothing.
        default:
            break;
        }
    }
}
