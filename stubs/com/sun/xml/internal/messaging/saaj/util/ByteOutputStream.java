/*
 * Stand-in for the JDK's com.sun.xml.internal.messaging.saaj.util.ByteOutputStream, gone since
 * Java 11: getBytes returns exactly the bytes written.
 */
package com.sun.xml.internal.messaging.saaj.util;

import java.io.ByteArrayOutputStream;

public class ByteOutputStream extends ByteArrayOutputStream {

	public byte[] getBytes() {
		return toByteArray();
	}
}
