/*
 * Plain holder of five strings (index, title, summary, status, date), each with a getter and
 * setter. All start null, and values are stored and returned exactly as given, with no checking or
 * conversion, so empty or null values pass straight through.
 */
package com.unionpay.superatmplus.model;

public final class Details {

	private String index;
	private String title;
	private String summary;
	private String status;
	private String date;
	
	public final String getIndex() {
		return index;
	}
	public final void setIndex(final String index) {
		this.index = index;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(final String title) {
		this.title = title;
	}
	public final String getSummary() {
		return summary;
	}
	public final void setSummary(final String summary) {
		this.summary = summary;
	}
	public final String getStatus() {
		return status;
	}
	public final void setStatus(final String status) {
		this.status = status;
	}
	public final String getDate() {
		return date;
	}
	public final void setDate(final String date) {
		this.date = date;
	}
	
}
