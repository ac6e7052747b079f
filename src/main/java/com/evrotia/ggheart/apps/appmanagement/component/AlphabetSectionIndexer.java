package com.evrotia.ggheart.apps.appmanagement.component;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Maps list positions to sections from per-section counts, e.g. counts {2,0,3} give starts {0,2,2}
 * and a total of 5.
 */
public class AlphabetSectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] sectionStartPositions;
	private final int totalCount;

	public AlphabetSectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null) {
			throw new NullPointerException();
		}

		if (sections.length != counts.length) {
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		}

		// The caller's array is kept and changed in place: labels are trimmed, and null becomes a
		// single space.
		this.sections = sections;
		sectionStartPositions = new int[counts.length];
		int start = 0;
		for (int i = 0; i < counts.length; i++) {
			if (this.sections[i] == null) {
				this.sections[i] = " ";
			} else {
				this.sections[i] = this.sections[i].trim();
			}

			sectionStartPositions[i] = start;
			start += counts[i];
		}
		totalCount = start;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		return section >= 0 && section < sections.length ? sectionStartPositions[section] : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside 0 to totalCount-1 map to -1.
		if (position < 0 || position >= totalCount) {
			return -1;
		}

		// Position 1 in {0,2,2} gives insertion point 1, so section 0. Equal starts from empty
		// sections leave the matched index unspecified, e.g. position 2 may give 1 or 2, so the
		// last section with that start is taken.
		int index = Arrays.binarySearch(sectionStartPositions, position);
		while (index >= 0 && index + 1 < sectionStartPositions.length
				&& sectionStartPositions[index + 1] == position) {
			index++;
		}

		// not a section start: take the section before the insertion point
		return index >= 0 ? index : -index - 2;
	}
}
