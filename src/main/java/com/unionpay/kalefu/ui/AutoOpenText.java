/*
 * A collapsible text row. setText rebuilds the content from auto_open_text and caps the text width
 * at 60% of the usable width, counted from WelcomeActivity.screenHeight minus two margins. The
 * container starts at the width of the first three characters. A click on the text goes to
 * AutoOpenToggleClickListener along with the label and arrow views. Every constructor resets the
 * static cachedWidth to -1, and while it stays -1, setText starts an AutoOpenTextLinesTask.
 */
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
  // Shared by all instances; the value -1 makes setText start the lines task.
  static int cachedWidth = -1;
  TextView textView = null;
  boolean measured = false;
  int minWidth = 0;
  LinearLayout container = null;
  ListView listView = null;
  private LayoutInflater inflater = null;
  private int maxWidth = 0;

  public AutoOpenText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    cachedWidth = -1;
  }

  public final void setListView(ListView listView)
  {
    this.listView = listView;
  }

  public final void setText(String text)
  {
    // Discards the previous content, so setText can be called repeatedly.
    removeAllViews();
    RelativeLayout root = (RelativeLayout)this.inflater.inflate(R.layout.auto_open_text, null);
    this.textView = ((TextView)root.findViewById(R.id.tfAuto));
    this.textView.setText(text);
    TextView label = (TextView)root.findViewById(R.id.tfAutoMaohao);
    int textSize = (int)this.textView.getTextSize();
    int availableWidth = WelcomeActivity.screenHeight;
    int margin = getResources().getDimensionPixelSize(R.dimen.fifth_dp);
    // Example: a 1080 px start, a 20 px margin and a 36 px text size give 1080 - 40 = 1040. Then
    // 60% = 624, and 624 % 36 = 12, so maxWidth is 612.
    availableWidth -= margin * 2;
    // 60% of the available width, rounded down to a multiple of the text size
    this.maxWidth = ((int)(availableWidth * 0.6D - availableWidth * 0.6D % textSize));
    this.textView.setMaxWidth(this.maxWidth);
    this.textView.setGravity(Gravity.RIGHT);
    ImageView arrow = (ImageView)root.findViewById(R.id.ivAuto);
    this.container = ((LinearLayout)root.findViewById(R.id.llAuto));
    // Texts of three characters or fewer use the width of "123", so short texts get a three-digit
    // collapsed width.
    if (this.textView.getText().length() > 3)
      this.minWidth = (int)this.textView.getPaint().measureText(this.textView.getText().toString().substring(0, 3));
    else
      this.minWidth = (int)this.textView.getPaint().measureText("123");
    // The width is set on the inflated params before addView, so it applies at the first layout.
    this.container.getLayoutParams().width = this.minWidth;
    addView(root);
    this.textView.setOnClickListener(new AutoOpenToggleClickListener(this, label, arrow));
    // The task starts only while cachedWidth is still -1.
    if (cachedWidth == -1)
    {
      AutoOpenTextLinesTask task = new AutoOpenTextLinesTask(this, (byte)0);
      task.execute(new Void[0]);
    }
  }
}
