package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import java.util.List;

/**
 * Adapter for the confirm list; the content string of each item picks how its row is drawn.
 */
final class ConfirmItemAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  /**
   * Stays -1 until getView runs; it holds the height of the newly inflated row.
   */
  public int itemHeight = -1;
  private List<ConfirmItem> items;

  final PublicConfirmView view;

  public ConfirmItemAdapter(PublicConfirmView paramPublicConfirmView, Context paramContext, List paramList)
  {
    this.view = paramPublicConfirmView;
    this.items = paramList;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * A new row is inflated on every call and the recycled view is ignored, so no row state carries
   * over.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = this.inflater.inflate(R.layout.publicconfirmitem, null);
    // The row has not been laid out yet, so this height is taken before any measuring.
    this.itemHeight = localView.getHeight();
    ConfirmViewHolder localConfirmViewHolder = new ConfirmViewHolder(this);
    localConfirmViewHolder.titleView = ((TextView)localView.findViewById(R.id.first_msg));
    localConfirmViewHolder.valueView = ((TextView)localView.findViewById(R.id.second_msg));
    localConfirmViewHolder.specialView = ((TextView)localView.findViewById(R.id.special));
    localConfirmViewHolder.longTextView = ((AutoOpenText)localView.findViewById(R.id.longmsg));
    // A row is filled only when its title or tag differs from the literal text "null"; otherwise
    // the blank inflated row is returned.
    if ((!this.items.get(paramInt).getTitle().equals("null")) || (!this.items.get(paramInt).getTag().equals("null")))
    {
      localConfirmViewHolder.titleView.setText(this.items.get(paramInt).getTitle());
      // With no content, the tag is shown as plain value text.
      if (this.items.get(paramInt).getContent() == null)
      {
        localConfirmViewHolder.valueView.setText((String)this.items.get(paramInt).getTag());
        localConfirmViewHolder.valueView.setVisibility(View.VISIBLE);
        localConfirmViewHolder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(paramInt).getContent().equals("color"))
      {
        localConfirmViewHolder.valueView.setText((String)this.items.get(paramInt).getTag());
        localConfirmViewHolder.valueView.setTextAppearance(this.view.getContext(), R.style.hp_text_gray_money_normal);
        localConfirmViewHolder.valueView.setVisibility(View.VISIBLE);
        localConfirmViewHolder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(paramInt).getContent().equals("longStr"))
      {
        localConfirmViewHolder.longTextView.setText((String)this.items.get(paramInt).getTag());
        localConfirmViewHolder.valueView.setVisibility(View.GONE);
        localConfirmViewHolder.longTextView.setListView(this.view);
      }
      else if (this.items.get(paramInt).getContent().equals("textSize"))
      {
        localConfirmViewHolder.valueView.setText((String)this.items.get(paramInt).getTag());
        localConfirmViewHolder.valueView.setVisibility(View.VISIBLE);
        localConfirmViewHolder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(paramInt).getContent().equals("colorAndTextSize"))
      {
        localConfirmViewHolder.valueView.setText((String)this.items.get(paramInt).getTag());
        localConfirmViewHolder.valueView.setTextAppearance(this.view.getContext(), R.style.hp_text_gray_money);
        localConfirmViewHolder.valueView.setVisibility(View.VISIBLE);
        localConfirmViewHolder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(paramInt).getContent().startsWith("special"))
      {
        localConfirmViewHolder.specialView.setVisibility(View.VISIBLE);
        localConfirmViewHolder.specialView.setText((String)this.items.get(paramInt).getTag());
        // If the text after "special" is not a valid color, parseColor throws.
        localConfirmViewHolder.specialView.setBackgroundColor(Color.parseColor("#" + this.items.get(paramInt).getContent().replace("special", "")));
        localConfirmViewHolder.valueView.setVisibility(View.GONE);
        localConfirmViewHolder.longTextView.setVisibility(View.GONE);
        // A special row shows only its colored tag text; the title is hidden.
        localConfirmViewHolder.titleView.setVisibility(View.GONE);
      }
    }
    return localView;
  }
}
