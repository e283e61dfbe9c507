/*
 * Fills train ticket rows from TicketRow objects: the train, the stations and times, and one or
 * two seat columns with their info. A row counts as available when the owner's flag for its
 * position equals 1.0. That flag comes from validPrices for two-seat rows and from prices for
 * one-seat rows. Available rows get skin colours and images through applyTextColors; the others
 * are greyed by resetTextColors and show "  ---". The constructor stores a LayoutInflater on the
 * owner, which getView reads later.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

final class TicketListAdapter extends BaseAdapter {
	final ListTrainTicket owner;
	/**
	 * Starts empty and grows only through addRows, in the order chosen by the owner's appendMode.
	 */
	private List<TicketRow> rows = null;

	public TicketListAdapter(ListTrainTicket activity, Context context) {
		this.owner = activity;
		this.owner.inflater = LayoutInflater.from(context);
		this.rows = new ArrayList();
	}

	private void applyTextColors(TicketViewHolder holder) {
		// Skin colour lookup. When it returns null, the orange fallback #F36133 is used for the
		// departure time and both seat infos.
		String fontClrString = ErrorLogger.getSkinValue(
				"train/train_color.txt", "train_font_color", this.owner.context);
		ListTrainTicket.applyTextColor(holder.trainView, "#000000");
		ListTrainTicket.applyTextColor(holder.fromStationEnView, "#000000");
		ListTrainTicket.applyTextColor(holder.fromStationView, "#000000");
		ListTrainTicket.applyTextColor(holder.fromTimeView,
				fontClrString == null ? "#F36133" : fontClrString);
		ListTrainTicket.applyTextColor(holder.toStationEnView, "#5E5E5E");
		ListTrainTicket.applyTextColor(holder.toStationView, "#5E5E5E");
		ListTrainTicket.applyTextColor(holder.toTimeView, "#5E5E5E");
		ListTrainTicket.applyTextColor(holder.leftTicketText, "#5E5E5E");
		ListTrainTicket.applyTextColor(holder.leftTicketInfo,
				fontClrString == null ? "#F36133" : fontClrString);
		ListTrainTicket.applyTextColor(holder.rightTicketText, "#5E5E5E");
		ListTrainTicket.applyTextColor(holder.rightTicketInfo,
				fontClrString == null ? "#F36133" : fontClrString);
		// Each skin image falls back to a bundled drawable when loadSkinDrawable returns null.
		Drawable drawCircleLeftView = ErrorLogger.loadSkinDrawable(
				"train/train_to.png", this.owner.context);
		Drawable drawCircleRightView = ErrorLogger.loadSkinDrawable(
				"train/train_go.png", this.owner.context);
		if (drawCircleLeftView != null)
			holder.leftImage.setBackgroundDrawable(drawCircleLeftView);
		else
			holder.leftImage.setBackgroundResource(R.drawable.train_buy_left);
		if (drawCircleRightView != null) {
			holder.rightImage.setBackgroundDrawable(drawCircleRightView);
			// Returns early, so the bundled right image is set only when the skin image is
			// missing.
			return;
		}

		holder.rightImage.setBackgroundResource(R.drawable.train_buy_right);
	}

	/**
	 * Paints every text view in the disabled colour and swaps both images for their unavailable
	 * drawables, undoing applyTextColors on a recycled row.
	 */
	private void resetTextColors(TicketViewHolder holder) {
		ListTrainTicket.setDisabledColor(holder.trainView);
		ListTrainTicket.setDisabledColor(holder.fromStationEnView);
		ListTrainTicket.setDisabledColor(holder.fromStationView);
		ListTrainTicket.setDisabledColor(holder.fromTimeView);
		ListTrainTicket.setDisabledColor(holder.toStationEnView);
		ListTrainTicket.setDisabledColor(holder.toStationView);
		ListTrainTicket.setDisabledColor(holder.toTimeView);
		ListTrainTicket.setDisabledColor(holder.leftTicketText);
		ListTrainTicket.setDisabledColor(holder.leftTicketInfo);
		ListTrainTicket.setDisabledColor(holder.rightTicketText);
		ListTrainTicket.setDisabledColor(holder.rightTicketInfo);
		holder.leftImage.setBackgroundResource(R.drawable.button_text_tab_no_color);
		holder.rightImage.setBackgroundResource(R.drawable.train_buy_all);
	}

	public void addRows(List<TicketRow> row) {
		// With appendMode on, the new batch goes to the front but keeps its own order: rows [A, B]
		// plus [C, D] give [C, D, A, B]; otherwise the result is [A, B, C, D].
		if (this.owner.appendMode)
			this.rows.addAll(0, row);
		else
			this.rows.addAll(row);
	}

	@Override
	public int getCount() {
		return this.rows == null ? 0 : this.rows.size();
	}

	@Override
	public Object getItem(int position) {
		return this.rows == null ? 0 : this.rows.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder holder = null;

		// Views are built once and reused through the tag. The fields are rewritten below because
		// a recycled view still holds the previous row's text and colours.
		if (convertView == null) {

			holder = new TicketViewHolder(this, (byte) 0);
			convertView = this.owner.inflater.inflate(R.layout.ticket_item,
					null);

			holder.trainView = ((TextView) convertView.findViewById(R.id.train));
			holder.fromStationEnView = ((TextView) convertView
					.findViewById(R.id.from_station_en));
			holder.fromStationView = (TextView) convertView.findViewById(R.id.from_station);
			holder.fromTimeView = ((TextView) convertView.findViewById(R.id.from_time));
			holder.toStationEnView = ((TextView) convertView.findViewById(R.id.to_station_en));
			holder.toStationView = ((TextView) convertView.findViewById(R.id.to_station));
			holder.toTimeView = ((TextView) convertView.findViewById(R.id.to_time));
			holder.leftTicketText = ((TextView) convertView
					.findViewById(R.id.ticket_left_text));
			holder.leftTicketInfo = ((TextView) convertView
					.findViewById(R.id.ticket_left_info));
			holder.rightTicketText = ((TextView) convertView
					.findViewById(R.id.ticket_right_text));
			holder.rightTicketInfo = ((TextView) convertView
					.findViewById(R.id.ticket_right_info));

			holder.rightImage = ((ImageView) convertView
					.findViewById(R.id.ticket_right_image));
			holder.leftImage = ((ImageView) convertView
					.findViewById(R.id.ticket_left_image));

			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}

		holder.trainView.setText(this.rows.get(position).train);
		holder.fromStationEnView.setText(this.rows.get(position).fromStationEn);
		holder.fromStationView.setText(this.rows.get(position).fromStation);
		holder.fromTimeView.setText(this.rows.get(position).fromTime);
		holder.toStationEnView.setText(this.rows.get(position).toStationEn);
		holder.toStationView.setText(this.rows.get(position).toStation);
		holder.toTimeView.setText(this.rows.get(position).toTime);
		// The number of seat names picks the layout: two or more fill both columns from the first
		// two names, exactly one fills only the left column, and none shows dashes.
		int arraySize = this.rows.get(position).seatNames.length;
		if (arraySize > 1) {
			holder.leftTicketText.setText(this.rows.get(position).seatNames[0]);
			holder.rightTicketText.setText(this.rows.get(position).seatNames[1]);
			// Positions beyond validPrices count as unavailable; with 5 flags, row 7 is greyed
			// even if it has seats.
			if ((position < this.owner.validPrices.size())
					&& (this.owner.validPrices.get(position)
							.doubleValue() == 1.0D)) {
				this.applyTextColors(holder);
				
				
				// Each seat also needs its own flag equal to 1.0; otherwise its info shows dashes
				// while the active colours stay.
				if (rows.get(position).seatFlags[0]==1.0D){
					holder.leftTicketInfo.setText(this.rows.get(position).seatInfos[0]);
				} else {
					holder.leftTicketInfo.setText("  ---");
				}
				
				if (rows.get(position).seatFlags[1]==1.0D){
				holder.rightTicketInfo.setText(this.rows.get(position).seatInfos[1]);
				} else {
					holder.rightTicketInfo.setText("  ---");
				}
			} else {
				holder.leftTicketInfo.setText("  ---");
				holder.rightTicketInfo.setText("  ---");
				resetTextColors(holder);
				convertView.setEnabled(false);
			}
			// A recycled view may come from a single-seat row that hid the right
			// column.
			holder.rightTicketText.setVisibility(View.VISIBLE);
			holder.rightTicketInfo.setVisibility(View.VISIBLE);
		} else {
			// With no seat names, both info fields show dashes in the disabled colours.
			if (arraySize == 0) {
				
				holder.rightTicketInfo.setText("  ---");
				holder.leftTicketInfo.setText("  ---");
				resetTextColors(holder);
			} else {
				holder.leftTicketText.setText(this.rows.get(position).seatNames[0]);
				// One-seat rows check the owner's prices array instead of validPrices, and
				// positions past its end again count as unavailable.
				if ((position < this.owner.prices.length)
						&& (this.owner.prices[position].doubleValue() == 1.0D)) {
					applyTextColors(holder);
					holder.leftTicketInfo.setText(this.rows.get(position).seatInfos[0]);
				} else {
					resetTextColors(holder);
					holder.leftTicketInfo.setText("  ---");
				}
				// The unused right column takes no space.
				holder.rightTicketText.setVisibility(View.GONE);
				holder.rightTicketInfo.setVisibility(View.GONE);
			}

		}

		return convertView;
	}
}
