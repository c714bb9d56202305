/*
 * Tests ImageUtils rotations, JPEG encoding at set qualities and EXIF-driven orientation fixing,
 * following one red pixel to see where each rotation moves it.
 */
package com.jalvovio.util.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ImageUtilsTest {

	static final int MARK = 0xFF0000;

	/** 4x2, black but for a red top-left pixel */
	static BufferedImage marked() {
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, MARK);
		return image;
	}

	static int mark(BufferedImage image, int x, int y) {
		// Masking drops the alpha byte that getRGB adds, so the value compares to MARK.
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void rotationsMoveTheMarkedPixel() {
		BufferedImage r90 = ImageUtils.rotate90SX(marked());
		assertEquals(2, r90.getWidth());
		// The 4x2 image becomes 2x4 and the top-left pixel ends at top-right (1,0), a clockwise
		// turn; 180 puts it at (3,1) and 270 at (0,3).
		assertEquals(MARK, mark(r90, 1, 0));
		assertEquals(MARK, mark(ImageUtils.rotate180SX(marked()), 3, 1));
		assertEquals(MARK, mark(ImageUtils.rotate270SX(marked()), 0, 3));
		BufferedImage image = marked();
		// A null orientation returns the very same image.
		assertSame(image, ImageUtils.autoFixS(image, null));
	}

	@Test
	public void jpegBytesReadBack() throws Exception {
		byte[] plain = ImageUtils.writeToFile(marked());
		assertEquals(4, ImageIO.read(new ByteArrayInputStream(plain)).getWidth());
		assertEquals(4, ImageUtils.readToImage(plain).getWidth());
		BufferedImage big = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				big.setRGB(x, y, x * y * 977);
		// The varied pattern gives the encoder detail to discard, so lower quality yields fewer
		// bytes.
		byte[] low = ImageUtils.quality(big, 0.1f);
		byte[] high = ImageUtils.quality(big, 0.95f);
		assertEquals(64, ImageIO.read(new ByteArrayInputStream(low)).getHeight());
		assertTrue(low.length < high.length);
		// each ends at the JPEG end-of-image marker, with nothing after it
		for (byte[] jpeg : new byte[][] { plain, ImageUtils.writeToFile(big, 0.5f), low })
			assertEquals((byte) 0xD9, jpeg[jpeg.length - 1]);
	}

	@Test
	public void exifOrientationTurnsTheImage() throws Exception {
		InputStream in = getClass().getResourceAsStream("orientation6.jpg");
		byte[] jpeg = IOUtils.toByteArray(in);
		Map info = ImageUtils.readInfo(jpeg);
		// The resource's orientation tag is expected to equal DS90, and fixing must leave the
		// result 2 wide and 4 tall.
		assertEquals(ImageUtils.DS90, info.get("Orientation"));
		BufferedImage fixed = ImageUtils.autoFixS(ImageUtils.readToImage(jpeg), (String) info.get("Orientation"));
		assertEquals(2, fixed.getWidth());
		assertEquals(4, fixed.getHeight());
	}
}
