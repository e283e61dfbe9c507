/*
 * Adapts a list of ConfirmItem rows for the confirmation list in PublicConfirmView. Each call to
 * getView inflates a fresh row and fills its title, value, special and long-text views through a
 * ConfirmViewHolder. The item's content string picks how its tag is shown. A null content or a
 * known keyword picks the value or long-text view, and a "special" prefix carries a hex colour for
 * a banner that replaces the whole row.
 */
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

final class ConfirmItemAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  /**
   * Starts at -1. Every getView call overwrites it with the height of the row it just inflated,
   * and that row has not been laid out yet at that point.
   */
  public int itemHeight = -1;
  private List<ConfirmItem> items;

  final PublicConfirmView view;

  /**
   * The list is raw, and getView casts its elements to ConfirmItem, so it must contain only
   * ConfirmItem objects.
   */
  public ConfirmItemAdapter(PublicConfirmView view, Context context, List items)
  {
    this.view = view;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The row is inflated with a null parent on every call, so convertView is never reused and
    // each row gets a new holder.
    View row = this.inflater.inflate(R.layout.publicconfirmitem, null);
    this.itemHeight = row.getHeight();
    ConfirmViewHolder holder = new ConfirmViewHolder(this);
    holder.titleView = ((TextView)row.findViewById(R.id.first_msg));
    holder.valueView = ((TextView)row.findViewById(R.id.second_msg));
    holder.specialView = ((TextView)row.findViewById(R.id.special));
    holder.longTextView = ((AutoOpenText)row.findViewById(R.id.longmsg));
    // The row is filled only when the title or the tag is something other than the literal text
    // "null". For example, title "null" with tag "null" returns the inflated row unfilled. The tag
    // must be non-null here, because equals is called on it.
    if ((!this.items.get(position).getTitle().equals("null")) || (!this.items.get(position).getTag().equals("null")))
    {
      holder.titleView.setText(this.items.get(position).getTitle());
      // A null content means plain mode: the tag appears in the value view and the long-text view
      // is hidden.
      if (this.items.get(position).getContent() == null)
      {
        holder.valueView.setText((String)this.items.get(position).getTag());
        holder.valueView.setVisibility(View.VISIBLE);
        holder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(position).getContent().equals("color"))
      {
        holder.valueView.setText((String)this.items.get(position).getTag());
        // In "color" mode the tag is shown in the value view styled with
        // hp_text_gray_money_normal. This uses the Context-taking overload of setTextAppearance.
        holder.valueView.setTextAppearance(this.view.getContext(), R.style.hp_text_gray_money_normal);
        holder.valueView.setVisibility(View.VISIBLE);
        holder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(position).getContent().equals("longStr"))
      {
        // In "longStr" mode the tag goes to the AutoOpenText and the value view is hidden. The
        // long-text view's visibility is not set here, so it keeps what the layout gives it, and
        // setListView hands it the confirm view.
        holder.longTextView.setText((String)this.items.get(position).getTag());
        holder.valueView.setVisibility(View.GONE);
        holder.longTextView.setListView(this.view);
      }
      else if (this.items.get(position).getContent().equals("textSize"))
      {
        // In "textSize" mode the row is shown like the null-content case, and no style is applied.
        holder.valueView.setText((String)this.items.get(position).getTag());
        holder.valueView.setVisibility(View.VISIBLE);
        holder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(position).getContent().equals("colorAndTextSize"))
      {
        holder.valueView.setText((String)this.items.get(position).getTag());
        // In "colorAndTextSize" mode the row is shown like "color" mode but styled with
        // hp_text_gray_money.
        holder.valueView.setTextAppearance(this.view.getContext(), R.style.hp_text_gray_money);
        holder.valueView.setVisibility(View.VISIBLE);
        holder.longTextView.setVisibility(View.GONE);
      }
      else if (this.items.get(position).getContent().startsWith("special"))
      {
        holder.specialView.setVisibility(View.VISIBLE);
        holder.specialView.setText((String)this.items.get(position).getTag());
        // The text after "special" is a hex colour. For example, "specialFF0000" becomes
        // "#FF0000", a red background. Text that Color.parseColor cannot read throws
        // IllegalArgumentException. Content matching none of these branches leaves everything but
        // the title at its layout defaults.
        holder.specialView.setBackgroundColor(Color.parseColor("#" + this.items.get(position).getContent().replace("special", "")));
        holder.valueView.setVisibility(View.GONE);
        holder.longTextView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
      }
    }
    return row;
  }
}
