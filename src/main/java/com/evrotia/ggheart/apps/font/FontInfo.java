/*
 * Describes one font, either a platform typeface named by a constant or a font file, and turns it
 * into a Typeface. The path, or the name when path is null, is the key. init matches that key
 * against the built-in names first and then tries it as a file, and load and isSame use the same
 * key. writeToValues and readFromCursor map the stored fields to columns of the same names,
 * without the Typeface itself.
 */
package com.evrotia.ggheart.apps.font;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;

import java.io.File;

/**
 * 一种字体：内置字体（path 为 DEFAULT、DEFAULT_BOLD、SANS_SERIF、SERIF、MONOSPACE）或字体文件
 */
public class FontInfo {
	public String name = "DEFAULT";
	public String path;
	public String fontFile;
	public String family;
	public String source;
	public String sourceName;
	/** 1 程序自带，2 用户目录 */
	public int sourceType = 1;
	/** 0 内置字体，1 字体文件 */
	public int fontType = 0;
	public int style = Typeface.NORMAL;
	public Typeface typeface = Typeface.DEFAULT;
	// 同一字体的另一套名字，init 时与上面保持一致
	public int mStyle = Typeface.NORMAL;
	public Typeface mTypeface = Typeface.DEFAULT;
	public Typeface mTypeFace = Typeface.DEFAULT;

	private String key() {
		// Path wins over name, so a font with a path is never matched by its name.
		return path != null ? path : name;
	}

	/**
	 * 载入字体；文件不存在或无法载入时用默认字体
	 */
	public void init(Context context) {
		String key = key();
		Typeface face = null;
		int faceStyle = Typeface.NORMAL;
		if ("DEFAULT".equals(key)) {
			face = Typeface.DEFAULT;
		} else if ("DEFAULT_BOLD".equals(key)) {
			face = Typeface.DEFAULT_BOLD;
			// Only DEFAULT_BOLD sets a bold style; every other key, files included, keeps NORMAL.
			faceStyle = Typeface.BOLD;
		} else if ("SANS_SERIF".equals(key)) {
			face = Typeface.SANS_SERIF;
		} else if ("SERIF".equals(key)) {
			face = Typeface.SERIF;
		} else if ("MONOSPACE".equals(key)) {
			face = Typeface.MONOSPACE;
		} else if (key != null && new File(key).isFile()) {
			try {
				face = Typeface.createFromFile(key);
			} catch (RuntimeException e) {
				face = null;
			}
		}
		if (fontFile == null) {
			// For a built-in key this keeps the key itself; for example SERIF has no separators,
			// so it is its own file name.
			fontFile = key != null ? new File(key).getName() : name;
		}
		if (face == null) {
			face = Typeface.DEFAULT;
		}
		// All three typeface fields and both style fields are set together, so each of them reads
		// the same font.
		typeface = mTypeface = mTypeFace = face;
		style = mStyle = faceStyle;
	}

	/**
	 * 载入字体，成功（不是退回的默认字体，或本来就是内置字体）返回 true
	 */
	public boolean load(Context context) {
		init(context);
		// A file font that fell back to Typeface.DEFAULT counts as failed. Any font with fontType
		// 0 passes.
		return fontType == 0 || typeface != Typeface.DEFAULT;
	}

	public boolean isSame(FontInfo other) {
		// Two fonts match when their keys are equal. A null key on this side never matches.
		return other != null && key() != null && key().equals(other.key());
	}

	public void writeToValues(ContentValues values) {
		values.put("name", name);
		values.put("path", path);
		values.put("fontfile", fontFile);
		values.put("family", family);
		values.put("source", source);
		values.put("sourcename", sourceName);
		values.put("sourcetype", sourceType);
		values.put("fonttype", fontType);
		values.put("style", style);
	}

	public void readFromCursor(Cursor cursor) {
		name = cursor.getString(cursor.getColumnIndex("name"));
		path = cursor.getString(cursor.getColumnIndex("path"));
		fontFile = cursor.getString(cursor.getColumnIndex("fontfile"));
		family = cursor.getString(cursor.getColumnIndex("family"));
		source = cursor.getString(cursor.getColumnIndex("source"));
		sourceName = cursor.getString(cursor.getColumnIndex("sourcename"));
		sourceType = cursor.getInt(cursor.getColumnIndex("sourcetype"));
		fontType = cursor.getInt(cursor.getColumnIndex("fonttype"));
		// The typeface is not read from the cursor; init or load must run before it reflects these
		// values.
		style = mStyle = cursor.getInt(cursor.getColumnIndex("style"));
	}
}
