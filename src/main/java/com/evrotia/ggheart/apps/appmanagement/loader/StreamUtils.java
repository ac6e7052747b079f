/*
 * Byte and character stream helpers: reading a stream fully, gunzipping bytes, decoding text from
 * a file or stream, and copying in chunks of 4096. readString chains readBytes, gunzip and UTF-8
 * decoding, and readFileText opens a file and hands it to readText. The String-returning methods
 * catch failures, print them and return null, while the byte-level methods pass exceptions up to
 * the caller.
 */
package com.evrotia.ggheart.apps.appmanagement.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.zip.GZIPInputStream;

public class StreamUtils {
	public StreamUtils() {
	}

	/**
	 * Expects gzip-compressed input: the whole stream is read into memory, decompressed, then
	 * decoded as UTF-8. Data that is not gzip makes GZIPInputStream throw, and null is returned.
	 * The input stream is not closed here.
	 */
	public static String readString(InputStream is) {
		try {
			byte[] buffer = gunzip(readBytes(is));
			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns null for a null or empty path, a missing file, or any read failure; the file stream
	 * is closed in finally even when reading fails.
	 */
	public static String readFileText(String filePath) {
        String text = null;
        //是否为空
        if(filePath == null || "".equals(filePath)) {
            return text;
        }
        //文件是否存在
        File file = new File(filePath);
        if(file.exists() == false) {
            return text;
        }
        
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            text = readText(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return text;
    }
	
	/**
	 * Closing the reader also closes inStream. An unknown encoding name throws from the
	 * InputStreamReader constructor, which is caught and gives null, and in that case inStream
	 * stays open.
	 */
	public static String readText(InputStream inStream, String encoding) {
	    String result = null;
        InputStreamReader in = null;
        try {
            StringWriter out = new StringWriter();
            in = new InputStreamReader(inStream, encoding);
            copyChars(in, out);
            result = out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
	
	private static int copyChars(Reader input, Writer output) throws IOException {
        char[] buffer = new char[4096];
        int count = 0;
        
        // The loop ends only when read returns -1; the return value is the total number of
        // characters copied.
        for (int n = 0; (n = input.read(buffer)) != -1;) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
	
	public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		final byte[] buffer = new byte[4096];
		int count = 0;
		for (int n = 0; (n = inputStream.read(buffer)) != -1;) {
			outputStream.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Decompresses a whole gzip byte array in memory; a bad header or truncated data throws out of
	 * this method after the finally block closes the byte stream.
	 */
	public static byte[] gunzip(byte[] data) throws Exception {
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(data);
			byte[] result = readBytes(new GZIPInputStream(in));
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != in) {
				in.close();
			}
		}

	}

	/**
	 * Buffers everything up to end of input, so memory use grows with the stream length; the input
	 * stream is left open.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copyStream(inputStream, bos);
		return bos.toByteArray();
	}
}
