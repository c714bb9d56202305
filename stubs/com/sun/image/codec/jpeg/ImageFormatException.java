/*
 * Stand-in for the JDK's com.sun.image.codec.jpeg.ImageFormatException, gone since Java 7.
 * Unchecked, as ImageUtils catches it where nothing declares it.
 */
package com.sun.image.codec.jpeg;

/**
 * Has only a no-argument constructor, where the JDK class took a message.
 */
public class ImageFormatException extends RuntimeException {
}
