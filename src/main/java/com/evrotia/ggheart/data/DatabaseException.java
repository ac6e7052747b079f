/*
 * A checked exception that wraps the underlying cause.
 */
package com.evrotia.ggheart.data;

/**
 * 数据库访问出错时抛出，包装底层异常
 */
public class DatabaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
