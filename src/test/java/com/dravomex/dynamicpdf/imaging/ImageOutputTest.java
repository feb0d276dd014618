package com.dravomex.dynamicpdf.imaging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.Image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;

class ImageOutputTest {

	private static byte[] drawWith(ImageData image) {
		Document document = new Document();
		Page page = new Page();
		page.getElements().add(new Image(image, 0, 0));
		document.getPages().add(page);
		return document.draw();
	}

	private static boolean contains(byte[] data, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return true;
		}
		return false;
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] buffer = new byte[data.length * 2 + 64];
		int length = deflater.deflate(buffer);
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}

	@Test
	void pngWithAlphaIsSplitIntoColourAndSoftMask() throws Exception {
		int w = 24, h = 16;
		BufferedImage png = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		byte[] rgb = new byte[w * h * 3];
		byte[] alpha = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = x * 10, g = y * 15, b = (x + y) * 5, a = (x * 7 + y * 3) & 0xFF;
				png.setRGB(x, y, a << 24 | r << 16 | g << 8 | b);
				int p = y * w + x;
				rgb[p * 3] = (byte) r;
				rgb[p * 3 + 1] = (byte) g;
				rgb[p * 3 + 2] = (byte) b;
				alpha[p] = (byte) a;
			}
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		ImageIO.write(png, "png", file);

		byte[] pdf = drawWith(ImageData.getImage(file.toByteArray()));

		assertTrue(contains(pdf, deflate(rgb)), "colour samples");
		assertTrue(contains(pdf, deflate(alpha)), "soft mask");
	}

	private static byte[] groupFourTiff(BufferedImage image, int rowsPerStrip) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType("CCITT T.6");
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
		TIFFDirectory directory = TIFFDirectory.createFromMetadata(metadata);
		TIFFTag rows = BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP);
		directory.addTIFFField(new TIFFField(rows, TIFFTag.TIFF_LONG, 1, new long[] {rowsPerStrip}));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(output);
		writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), param);
		output.close();
		writer.dispose();
		return bytes.toByteArray();
	}

	private static byte[] onlyStrip(byte[] tiff) {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(tiff).order(
				tiff[0] == 0x49 ? java.nio.ByteOrder.LITTLE_ENDIAN : java.nio.ByteOrder.BIG_ENDIAN);
		int ifd = buffer.getInt(4);
		int offset = 0, length = 0;
		for (int i = 0; i < (buffer.getShort(ifd) & 0xFFFF); i++) {
			int entry = ifd + 2 + i * 12;
			int tag = buffer.getShort(entry) & 0xFFFF;
			int value = buffer.getShort(entry + 2) == 3 ? buffer.getShort(entry + 8) & 0xFFFF : buffer.getInt(entry + 8);
			if (tag == 273) {
				offset = value;
			} else if (tag == 279) {
				length = value;
			}
		}
		byte[] strip = new byte[length];
		System.arraycopy(tiff, offset, strip, 0, length);
		return strip;
	}

	@Test
	void groupFourStripsAreJoinedIntoOneStream() throws Exception {
		int w = 120, h = 90;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.fillOval(10, 10, 100, 70);
		g.dispose();

		byte[] singleStrip = groupFourTiff(image, h);
		byte[] expected = onlyStrip(singleStrip);

		TiffImageData tiff = new TiffFile(groupFourTiff(image, 16)).getFirstImage();
		byte[] pdf = drawWith(tiff);

		assertTrue(contains(pdf, expected), "one Group 4 stream for the six strips");
	}
}
