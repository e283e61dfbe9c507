/*
 * Renders a ListDetails screen's Payload entries as key/value rows. Each row's look is chosen by
 * the entry's getSecret tag: no tag gives plain text, fixed tags pick a text style, a long-text
 * view or a spinner, and a tag starting with "special" paints a colored block. An entry whose
 * label and payload are both the text "null" shows only the arrow image. Spinner rows publish
 * their Spinner to ListDetails.spinner and report choices through SpinnerSelectListener.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.model.Payload;

import java.util.List;

public final class DetailsAdapter
        extends BaseAdapter {

    final ListDetails details;

    /**
     * Starts at -1 and is set in getView from a newly inflated row that has not been laid out yet,
     * where View.getHeight gives 0.
     */
    public int itemHeight = -1;

    private LayoutInflater inflater;

    /**
     * Kept as the caller's own list; count and rows are read from it on every call.
     */
    private List<Payload> items;

    public DetailsAdapter(ListDetails details, Context context, List<Payload> object) {

        this.details = details;
        inflater = LayoutInflater.from(context);
        items = object;
    }

    public int getCount() {

        return items.size();
    }

    public Object getItem(int position) {

        // Never returns.
        while (true) {
        }
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated for every position.
        convertView = inflater.inflate(R.layout.details_item, null);
        itemHeight = convertView.getHeight();

        DetailsViewHolder holder = new DetailsViewHolder(this);

        holder.titleText = (TextView) convertView.findViewById(R.id.key_text);
        holder.valueText = (TextView) convertView.findViewById(R.id.value_text);
        holder.specialText = (TextView) convertView.findViewById(R.id.key_special);
        holder.longText = (AutoOpenText) convertView.findViewById(R.id.long_text);
        holder.spinner = (Spinner) convertView.findViewById(R.id.spinner);
        holder.arrowImage = (ImageView) convertView.findViewById(R.id.right_arrow);
        holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_row);

        // Both fields are compared with the literal text "null", not with a null reference; such
        // an entry becomes an arrow-only row with the whole key/value row hidden.
        if (items.get(position).getLabel().equals("null") && items.get(position).getPayload().equals("null")) {
            holder.arrowImage.setVisibility(ImageView.VISIBLE);
            holder.rowLayout.setVisibility(LinearLayout.GONE);
        } else {
            holder.arrowImage.setVisibility(ImageView.GONE);
            holder.rowLayout.setVisibility(LinearLayout.VISIBLE);

            holder.titleText.setText(items.get(position).getLabel());
            // getSecret acts as a style tag; a null tag gives a plain value row with the long-text
            // view hidden.
            if (items.get(position).getSecret() == null) {
                holder.valueText.setText((String) items.get(position).getPayload());
                holder.valueText.setVisibility(TextView.VISIBLE);
                holder.longText.setVisibility(AutoOpenText.GONE);
            } else if (items.get(position).getSecret().equals("color")) {
                holder.valueText.setText((String) items.get(position).getPayload());
                // setTextAppearance replaces the value text's style with textRedSize; the textSize
                // branch below sets no style and only shows the value.
                holder.valueText.setTextAppearance(details.getContext(), R.style.textRedSize);
                holder.valueText.setVisibility(TextView.VISIBLE);
                holder.longText.setVisibility(AutoOpenText.GONE);
            } else if (items.get(position).getSecret().equals("longStr")) {
                // In this branch longText keeps its inflated visibility and is given the
                // ListDetails through setListView.
                holder.longText.setText((String) items.get(position).getPayload());
                holder.valueText.setVisibility(TextView.GONE);
                holder.longText.setListView(details);
            } else if (items.get(position).getSecret().equals("textSize")) {
                holder.valueText.setText((String) items.get(position).getPayload());
                holder.valueText.setVisibility(TextView.VISIBLE);
                holder.longText.setVisibility(AutoOpenText.GONE);
            } else if (items.get(position).getSecret().equals("colorAndTextSize")) {
                holder.valueText.setText((String) items.get(position).getPayload());
                holder.valueText.setTextAppearance(details.getContext(), R.style.textRedAndSizeStyle);
                holder.valueText.setVisibility(TextView.VISIBLE);
                holder.longText.setVisibility(AutoOpenText.GONE);
            } else if (items.get(position).getSecret().startsWith("special")) {
                holder.specialText.setVisibility(TextView.VISIBLE);
                holder.specialText.setText((String) items.get(position).getPayload());
                // All occurrences of "special" are removed and the rest becomes a color: the tag
                // specialFF0000 gives "#FF0000". Text that Color.parseColor cannot read throws
                // IllegalArgumentException.
                holder.specialText.setBackgroundColor(Color.parseColor("#"
                    + items.get(position).getSecret().replace("special", "")));

                holder.valueText.setVisibility(TextView.GONE);
                holder.longText.setVisibility(AutoOpenText.GONE);
                // The title is hidden as well, so the colored block stands alone in the row.
                holder.titleText.setVisibility(TextView.GONE);
            } else if (items.get(position).getSecret().equals("spinner")) {
                // The payload is cast to the type ResponseParser.toVector takes, and the resulting
                // entries become the spinner's labels; a payload of another type throws
                // ClassCastException.
                String labels[] = ResponseParser.toVector(
                    (d.a.a.c.g) items.get(position).getPayload()).toArray(new String[0]);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(details.context,
                    android.R.layout.simple_spinner_item, labels);

                adapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

                holder.spinner.setAdapter(adapter);
                holder.spinner.setVisibility(Spinner.VISIBLE);
                ((View) holder.spinner.getParent()).setVisibility(View.VISIBLE);
                // The static field ends up holding the spinner of the most recently built spinner
                // row, since each such row overwrites it.
                ListDetails.spinner = holder.spinner;
                holder.spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
            }
        }

        return convertView;
    }
}
