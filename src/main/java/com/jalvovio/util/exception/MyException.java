/*
 * Checked exception that carries only a message.
 */
package com.jalvovio.util.exception;

public class MyException extends Exception {

	public MyException(String message) {
		super(message);
	}
}
