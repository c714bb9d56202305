/*
 * Stand-in for the JDK's com.sun.image.codec.jpeg.JPEGEncodeParam, gone since Java 7.
 * Holds only the quality that JPEGImageEncoder writes with.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	/**
	 * Ignores forceBaseline, which the JDK used to keep the quantization tables baseline.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
