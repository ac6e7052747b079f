package com.go.util;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a text into the lines that fit a width when drawn with a paint.
 */
public class TextLineUtil {
	public static String[] splitLines(String text, int width, Paint paint) {
		List<String> lines = new ArrayList<String>();
		if (text != null) {
			for (String paragraph : text.split("\n")) {
				int start = 0;
				do {
					int count = paint.breakText(paragraph, start, paragraph.length(), true,
							Math.max(1, width), null);
					count = Math.max(1, count);
					int end = Math.min(paragraph.length(), start + count);
					lines.add(paragraph.substring(start, end));
					start = end;
				} while (start < paragraph.length());
			}
		}
		return lines.toArray(new String[lines.size()]);
	}

}
