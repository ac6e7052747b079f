package com.evrotia.ggheart.appgame.gamecenter.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;

public class WordListLoader {
	
	protected Collection words;
	protected Context    context;
	protected int        resId;
	protected InputStream stream;
	
	/**
	 * set resource of a string list
	 * @param con
	 * @param rid
	 */
	public void setSource(Context con, int rid) {
		context = con;
		resId   = rid;
	}
	
	/**
	 * The raw resource is used only when a context and a nonzero resId are set; otherwise the
	 * stream field is used. The source is cleared afterwards, so calling load again without a new
	 * source yields an empty set.
	 */
	public void load() {
		InputStream is = null;
		if (null != context && 0 != resId) {
			is = context.getResources().openRawResource(resId);
		} else {
			is = stream;
		}
		words = readLines(is, 1024);
		
		context = null;
		resId   = 0;
		stream  = null;
	}
	
	/**
	 * words stays null until load() has run.
	 */
	public boolean containsWord(String str) {
		return words.contains(str);
	}

	public Collection getWords() {
		return words;
	}
	
	/**
	 * Splits the input on CR, LF or CRLF and collapses duplicate lines through the HashSet. A line
	 * longer than maxLineSize is split into chunks. For example, with 1024, a 2500-byte line gives
	 * 1024, 1024 and 452 bytes. Chunks are decoded with the default charset.
	 */
	protected static Collection readLines(InputStream is, int maxLineSize) {
		
		Collection retResult = new HashSet();
		
		if (null != is) {
			
			int state = 0;
			
			// Buffer holding the bytes... 
			byte[] buffer = new byte[maxLineSize];
			// Reuse this array to read data from the file...
			byte data[] = new byte[4096];  
			int len = 0;
			// Amount of bytes which have been read...
			int read = 0;

			try {
				while ((read = is.read(data, 0, data.length)) > 0) {
					
					for (int i = 0; i < read; ++i) {
						
						switch (state) {
						case 0:
							// 这个状态下是开始读取
							
							// 判断是否有BOM
							if (data[i] == 0xef) {
								state = 1;
							} else {
								// 将数据添加到缓冲区
								
								buffer[len++] = data[i];
								
								// 读取第一个字符后即转移到读取内容状态
								
								state = 10;
							}

							break;
						case 1:
							if (data[i] == 0xbb) {
								state = 2;
							} else {
								// 保存读取的值，并设置状态为读取内容状态
								
								buffer[len++] = data[i];
								
								state = 10;
							}

							break;
						case 2:
							if (data[i] == 0xbf) {
								state = 10;
							} else {
								// 保存读取的值后，即转入到读取内容状态
								
								buffer[len++] = data[i];
								
								state = 10;
							}

							break;
						case 10:
							// 现在是读取内容状态
							
							if (data[i] == (byte) 0x0d) {
								// 找到行末尾标志，生成字符串
								
								retResult.add(new String(buffer, 0, len));
								len = 0;
								state = 11;
							} else if (data[i] == (byte) 0x0a) {
								// 找到行末尾标志，生成字符串
								
								if (len > 0) {
									retResult.add(new String(buffer, 0, len));
									len = 0;
								}
								
								// 继续保持为读取内容状态
								state = 10;
							} else {
								// 是普通字节
								
								if (len >= buffer.length) {
									// 缓冲区已满，保存已读取的内容并开始新的一行
									if (len > 0) {
										retResult.add(new String(buffer, 0, len));
									}
									len = 0;

									buffer[len++] = data[i];
								} else {
									// 字节保存到缓冲区
									buffer[len++] = data[i];
								}
								
								// 保持为读取内容状态
								state = 10;
							}
							
							break;
						case 11:
							// 现在应该读取的是0x0a，当该字节不是0x0a时，
							//   该字节应该不作为丢弃处理
							
							if (data[i] == (byte) 0x0a) {
								// 正常换行，无须保存处理
								// 开始读取新的一行
								len = 0;
								state = 10;
							} else {
								// 保存到缓冲区并退出当前状态，继续读取内容
								buffer[len++] = data[i];
								
								state = 10;
							}
							
							break;
						default:
							break;
							
						} // END switch (state)
						
					} // END for (int i = 0; i < read; ++i)
					
				} // END while ((read = is.read(data, 0, data.length)) > 0)
				
				// Keeps a final line that has no trailing newline.
				if (len > 0) {
					retResult.add(new String(buffer, 0, len));
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return retResult;
	}
}
