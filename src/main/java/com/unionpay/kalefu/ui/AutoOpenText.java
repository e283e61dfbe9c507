package com.unionpay.kalefu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;

@SuppressLint({"NewApi"})
public class AutoOpenText extends RelativeLayout
{
  static int cachedWidth = -1;
  TextView textView = null;
  boolean measured = false;
  int minWidth = 0;
  LinearLayout container = null;
  ListView listView = null;
  private LayoutInflater inflater = null;
  private int maxWidth = 0;

  public AutoOpenText(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.inflater = LayoutInflater.from(paramContext);
    // Resetting the shared cache makes the next setText start the measuring task again.
    cachedWidth = -1;
  }

  public final void setListView(ListView paramListView)
  {
    this.listView = paramListView;
  }

  public final void setText(String paramString)
  {
    // Each call rebuilds the content from scratch, replacing earlier views and listeners.
    removeAllViews();
    RelativeLayout localRelativeLayout = (RelativeLayout)this.inflater.inflate(R.layout.auto_open_text, null);
    this.textView = ((TextView)localRelativeLayout.findViewById(R.id.tfAuto));
    this.textView.setText(paramString);
    TextView localTextView = (TextView)localRelativeLayout.findViewById(R.id.tfAutoMaohao);
    int i = (int)this.textView.getTextSize();
    int j = WelcomeActivity.screenHeight;
    int k = getResources().getDimensionPixelSize(R.dimen.fifth_dp);
    j -= k * 2;
    // 60% of the available width, rounded down to a multiple of the text size
    this.maxWidth = ((int)(j * 0.6D - j * 0.6D % i));
    // Example: screenHeight 1280 and a dimension of 40 leave 1200; 60% is 720, and with a text
    // size of 28 the cap is 720 - 20 = 700.
    this.textView.setMaxWidth(this.maxWidth);
    this.textView.setGravity(Gravity.RIGHT);
    ImageView localImageView = (ImageView)localRelativeLayout.findViewById(R.id.ivAuto);
    this.container = ((LinearLayout)localRelativeLayout.findViewById(R.id.llAuto));
    // The collapsed width fits the first three characters, or the width of "123" for shorter text.
    if (this.textView.getText().length() > 3)
      this.minWidth = (int)this.textView.getPaint().measureText(this.textView.getText().toString().substring(0, 3));
    else
      this.minWidth = (int)this.textView.getPaint().measureText("123");
    this.container.getLayoutParams().width = this.minWidth;
    addView(localRelativeLayout);
    this.textView.setOnClickListener(new AutoOpenToggleClickListener(this, localTextView, localImageView));
    // The measuring task only starts while cachedWidth is still -1.
    if (cachedWidth == -1)
    {
      AutoOpenTextLinesTask localTask = new AutoOpenTextLinesTask(this, (byte)0);
      localTask.execute(new Void[0]);
    }
  }
}
