package com.bbpos.audio;

import java.util.List;

/**
 * Tree entry ordered by name, ignoring case; compareTo casts its argument, so comparing with
 * another type throws ClassCastException.
 */
final class SortableEntry implements Comparable {
	public String name;
	public String label;
	public boolean expanded;
	public List<SortableEntry> children;
	public String path;

	@Override
	public final int compareTo(Object o) {
		SortableEntry e = (SortableEntry) o;
		return name.compareToIgnoreCase(e.name);
	}
}
