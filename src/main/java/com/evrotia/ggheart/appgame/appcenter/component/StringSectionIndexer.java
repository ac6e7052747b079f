package com.evrotia.ggheart.appgame.appcenter.component;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * 指针实现类
 */
public class StringSectionIndexer implements SectionIndexer {
	
	// 每一个 分组标致
	private final String[] sections;

	// 每一个分组的开始位置 的全局查询位置  列表
	private final int[] positions;

	//总共有多少项数据
	private final int total; 

	/**
	 * Takes the sections array itself and rewrites it: null entries become a single space and the
	 * rest are trimmed, so the caller sees the changed values. Counts must not be negative, or
	 * positions stops being sorted.
	 */
	public StringSectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null) {
			throw new NullPointerException();
		}
		if (sections.length != counts.length) {
			throw new IllegalArgumentException("The sections and counts arrays must have the same length");
		}
		this.sections = sections;
		positions = new int[counts.length];
		int position = 0; //当前查询位置 
		for (int i = 0; i < counts.length; i++) {
			if (this.sections[i] == null) {
				this.sections [i] = " ";
			} else {
				this.sections [i] = this.sections[i].trim();
			}
			// Each section starts at the running sum of the counts before it. For counts {3, 2,
			// 4}, positions is {0, 3, 5} and total is 9.
			positions[i] = position;
			position += counts[i]; //数据总查询位置增加
		}
		total = position;
	}

	public Object[] getSections() {
		return sections;
	}

	// 根据分组的id  查询索引 序号
	public int getPositionForSection(int sectionIndex) {
		// 当前分组查询序号为 分组中的第一个数据
		if (sectionIndex < 0 || sectionIndex >= sections.length) {
			return -1;
		}
		return positions[sectionIndex];
	}

	// 根据数据查询位置  查询分组
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= total) { //是否超过总数
			return -1;
		}
		// Example with positions {0, 3, 5}: position 4 is not found, binarySearch returns -3, and
		// -(-3) - 2 gives section 1. When a count is zero, positions repeat and binarySearch may
		// return any of the equal entries.
		int index = Arrays.binarySearch(positions, position); //这种查询方式要求被查询的数组必须是排序的，这里的list-positions是顺序的，所以这样查询。
		/* index <= -2 means that the position exists in a section, but not at the
		 * beginning. Array.binarySearch returns (-(insertion point) - 1); the
		 * insertion point, in this case, will be the index of the section containing
		 * the position; the position of the section is one less than that
		 */	 
		return index >= 0 ? index : -index - 2;
	}

}
