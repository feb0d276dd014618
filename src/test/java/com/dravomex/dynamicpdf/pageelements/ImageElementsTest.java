/*
 * Draws two background images, one over the whole page and one inside the margins, and two images
 * from generated PNGs, then checks the placement matrices in the content stream and the image
 * sizes in the output.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Page;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageElementsTest {

	/**
	 * Encodes an RGB image of the given size, never drawn on, as PNG bytes in memory.
	 */
	private static byte[] png(int w, int h) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Test
	void imagesAndBackgroundImagesArePlacedAndScaled() throws Exception {
		Page page = new Page();
		page.getElements().add(new BackgroundImage(png(30, 20)));
		BackgroundImage inMargins = new BackgroundImage(png(30, 20));
		inMargins.setUseMargins(true);
		page.getElements().add(inMargins);
		// a PNG without a resolution is taken at 300 dpi: 20 x 10 pixels give 4.8 x 2.4 points
		page.getElements().add(new Image(png(20, 10), 100, 100));
		page.getElements().add(new Image(png(20, 10), 100, 200, 0.5f));
		String pdf = PageOutput.draw(page);
		String content = PageOutput.contents(pdf).get(0);
		assertTrue(content.contains("612 0 0 792 0 0 cm\n/X0 Do"), content);
		// Inside the margins the background covers 612 - 100 by 792 - 100 points from the corner
		// (50, 50).
		assertTrue(content.contains("512 0 0 692 50 50 cm\n/X1 Do"), content);
		assertTrue(content.contains("4.799 0 0 2.399 150 639.59 cm\n/X2 Do"), content);
		// With a scale of 0.5 the 20 by 10 pixels become 10 by 5 points, and the bottom is 742 -
		// 200 - 5 = 537.
		assertTrue(content.contains("10 0 0 5 150 537 cm\n/X3 Do"), content);
		assertTrue(pdf.contains("/ 30/ 20/ 8") && pdf.contains("/ 20/ 10/ 8"), "image width, height and depth");
	}
}
