/*
 * Stand-in for the JDK's com.sun.xml.internal.messaging.saaj.util.ByteOutputStream, gone since
 * Java 11: ImageUtils writes to it and takes the bytes written with toByteArray.
 */
package com.sun.xml.internal.messaging.saaj.util;

import java.io.ByteArrayOutputStream;

/**
 * Lacks the JDK class's getBytes and getCount, so only ByteArrayOutputStream's methods exist.
 */
public class ByteOutputStream extends ByteArrayOutputStream {
}
