package com.evrotia.ggheart.appgame.appcenter.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads the app center's files and gzip replies as UTF-8 text.
 */
public class AppCenterIo {

	/** Reads a gzip stream as text; null on a read error. */
	public static String readStreamAsString(InputStream in) {
		try {
			return readPlain(new GZIPInputStream(in));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String readPlain(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The file's text, or null when it can't be read. */
	public static String readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return readPlain(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

}
