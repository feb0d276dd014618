/*
 * Tests how images of several formats end up in a drawn PDF. JPEG and JPEG 2000 files are copied
 * whole; PNG, GIF and TIFF samples are decoded and written again as colour, soft-mask or
 * colour-key data; CCITT fax strips are joined into one stream. Test images are made with
 * javax.imageio or built byte by byte, and each is drawn on a one-page document at default
 * compression. The output bytes are then searched for the exact samples expected, often after
 * passing them through deflate here. A fax result is wrapped in a hand-made TIFF and read back so
 * its pixels can be compared.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.Image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;

class ImageOutputTest {

	/**
	 * Draws the image at the page's origin in a document left at its default compression, so
	 * decoded samples reach the output deflated.
	 */
	private static byte[] drawWith(ImageData image) {
		Document document = new Document();
		Page page = new Page();
		page.getElements().add(new Image(image, 0, 0));
		document.getPages().add(page);
		return document.draw();
	}

	/**
	 * ISO-8859-1 keeps one char per byte, so this string search is a byte search.
	 */
	private static boolean contains(byte[] data, byte[] part) {
		return new String(data, StandardCharsets.ISO_8859_1).contains(new String(part, StandardCharsets.ISO_8859_1));
	}

	/**
	 * Deflates at the default level in a single call, and only the bytes written are kept. The
	 * buffer of twice the input plus 64 bytes is roomy enough for the small inputs used here. The
	 * result can match the PDF only if the document compresses with the same settings.
	 */
	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] buffer = new byte[data.length * 2 + 64];
		return Arrays.copyOf(buffer, deflater.deflate(buffer));
	}

	@Test
	void pngWithAlphaIsSplitIntoColourAndSoftMask() throws Exception {
		BufferedImage png = gradient(BufferedImage.TYPE_INT_ARGB, 24, 16);
		byte[] pdf = drawWith(ImageData.getImage(write(png, "png", null, false)));
		// samples(png, 16, 3) takes the three bytes below the top byte, the colour; samples(png,
		// 24, 1) takes the top byte, the alpha.
		assertTrue(contains(pdf, deflate(samples(png, 16, 3))), "colour samples");
		assertTrue(contains(pdf, deflate(samples(png, 24, 1))), "soft mask");
	}

	// a fax-coded TIFF of seven rows a strip
	private static byte[] tiff(BufferedImage image, String compression, long t4Options) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType(compression);
		// Starting from the writer's default metadata keeps its own fields, and the strip and fax
		// fields are then added to them.
		TIFFDirectory directory = TIFFDirectory.createFromMetadata(
				writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param));
		BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
		// TIFF tag 278 is RowsPerStrip; seven rows a strip splits the 40-row fax image into six
		// strips.
		directory.addTIFFField(new TIFFField(tags.getTag(278), TIFFTag.TIFF_LONG, 1, new long[] {7}));
		if (t4Options > 0) {
			// Tag 292 is T4Options, added only when a nonzero option word is given.
			directory.addTIFFField(new TIFFField(tags.getTag(292), TIFFTag.TIFF_LONG, 1, new long[] {t4Options}));
		}
		return write(new IIOImage(image, null, directory.getAsMetadata()), "tiff", compression, false);
	}

	private static byte[] onlyStrip(byte[] tiff) {
		ByteBuffer buffer = ByteBuffer.wrap(tiff).order(tiff[0] == 0x49 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		int ifd = buffer.getInt(4);
		int offset = 0, length = 0;
		// Each 12-byte IFD entry holds a tag, type, count and four-byte value field, and the entry
		// count before them is read unsigned.
		for (int i = 0; i < (buffer.getShort(ifd) & 0xFFFF); i++) {
			int entry = ifd + 2 + i * 12;
			int tag = buffer.getShort(entry) & 0xFFFF;
			// A SHORT value (type 3) sits in the first two bytes of the field, and any other type
			// is read as a 4-byte int. Offsets and counts are stored inline this way only while
			// the file has a single strip.
			int value = buffer.getShort(entry + 2) == 3 ? buffer.getShort(entry + 8) & 0xFFFF : buffer.getInt(entry + 8);
			// Tags 273 and 279 are StripOffsets and StripByteCounts.
			if (tag == 273) {
				offset = value;
			} else if (tag == 279) {
				length = value;
			}
		}
		return Arrays.copyOfRange(tiff, offset, offset + length);
	}

	/**
	 * Accepts an IIOImage, a Raster or a BufferedImage. A null compression keeps the writer's
	 * default, and progressive asks for progressive JPEG or interlaced GIF output.
	 */
	private static byte[] write(Object image, String format, String compression, boolean progressive) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (compression != null) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionType(compression);
		}
		if (progressive) {
			param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(output);
		writer.write(null, image instanceof IIOImage ? (IIOImage) image : image instanceof Raster
				? new IIOImage((Raster) image, null, null) : new IIOImage((BufferedImage) image, null, null), param);
		output.close();
		return bytes.toByteArray();
	}

	private static byte[] littleEndianTiff(BufferedImage image) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		IIOMetadata stream = writer.getDefaultStreamMetadata(null);
		// Merges a ByteOrder node into the TIFF stream metadata so that the file is written
		// little-endian.
		IIOMetadataNode root = new IIOMetadataNode(stream.getNativeMetadataFormatName()), order = new IIOMetadataNode("ByteOrder");
		order.setAttribute("value", "LITTLE_ENDIAN");
		root.appendChild(order);
		stream.mergeTree(stream.getNativeMetadataFormatName(), root);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(output);
		writer.write(stream, new IIOImage(image, null, null), null);
		output.close();
		return bytes.toByteArray();
	}

	private static BufferedImage gradient(int type, int w, int h) {
		BufferedImage image = new BufferedImage(w, h, type);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Each pixel gets an ARGB value that varies with x and y, so a sample read from
				// the wrong place or in the wrong order would not match.
				image.setRGB(x, y, (x * 37 + y * 11 & 0xFF) << 24 | x * 12 << 16 | y * 20 << 8 | (x + y) * 6);
			}
		}
		return image;
	}

	/**
	 * Walks the pixels row by row and takes count bytes from each ARGB value, starting at shift
	 * and stepping down 8 bits. For 0x80FF4020, shift 16 with count 3 gives FF 40 20, and shift 24
	 * with count 1 gives 80.
	 */
	private static byte[] samples(BufferedImage image, int shift, int count) {
		byte[] result = new byte[image.getWidth() * image.getHeight() * count];
		for (int p = 0, i = 0; p < image.getWidth() * image.getHeight(); p++) {
			int argb = image.getRGB(p % image.getWidth(), p / image.getWidth());
			for (int c = 0; c < count; c++) {
				result[i++] = (byte) (argb >>> shift - 8 * c);
			}
		}
		return result;
	}

	@Test
	void jpegAndJpeg2000FilesArePassedThrough() throws Exception {
		// A four-band byte raster with one pixel set, written without a colour model as a
		// four-component JPEG.
		WritableRaster cmyk = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 20, 12, 4, null);
		cmyk.setPixel(3, 4, new int[] {10, 200, 30, 40});
		byte[][] files = {
				write(gradient(BufferedImage.TYPE_INT_RGB, 20, 12), "jpeg", null, false),
				write(gradient(BufferedImage.TYPE_BYTE_GRAY, 20, 12), "jpeg", null, false),
				write(gradient(BufferedImage.TYPE_INT_RGB, 20, 12), "jpeg", null, true),
				write(cmyk, "jpeg", null, false)};
		for (byte[] file : files) {
			String pdf = new String(drawWith(ImageData.getImage(file)), StandardCharsets.ISO_8859_1);
			// Each file's 20 by 12 size and 8 bits per component appear in its image dictionary,
			// and the file's bytes appear whole.
			assertTrue(pdf.contains("/ 20/ 12/ 8"));
			assertTrue(contains(pdf.getBytes(StandardCharsets.ISO_8859_1), file));
		}
		// Only the four-component file gets [1 0] for each of its components, a decode array that
		// inverts every sample.
		assertTrue(new String(drawWith(ImageData.getImage(files[3])), StandardCharsets.ISO_8859_1).contains("[1 0 1 0 1 0 1 0]"));

		// made with opj_compress (Debian libopenjp2-tools) from a 12 x 8 RGB picture
		for (String name : new String[] {"rgb12x8.jp2", "rgb12x8.j2k"}) {
			try (InputStream in = getClass().getResourceAsStream(name)) {
				byte[] file = in.readAllBytes();
				// Width and height are read from the JPEG 2000 header, while the file itself goes
				// into the PDF unchanged.
				ImageData image = ImageData.getImage(file);
				assertEquals(12, image.getWidth());
				assertEquals(8, image.getHeight());
				assertTrue(contains(drawWith(image), file));
			}
		}
	}

	/**
	 * Writes a PNG chunk: a big-endian length, the four-letter type, the body and a CRC-32 over
	 * type and body.
	 */
	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(body);
		out.writeInt(body.length);
		out.writeBytes(type);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}

	@Test
	void pngTransparencyAndSixteenBitGray() throws Exception {
		// 8-bit gray with a transparent gray level: a colour key mask
		ByteArrayOutputStream gray = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(gray);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		// IHDR of width 4, height 2 and bit depth 8; the zero bytes left over give colour type 0
		// (gray), standard compression and filter, and no interlace.
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(4).putInt(2).put((byte) 8).array());
		// For gray images, tRNS is a single 2-byte level, here 10.
		chunk(out, "tRNS", new byte[] {0, 10});
		// Two rows, each a filter byte 0 followed by four samples; level 10 occurs once in each
		// row.
		chunk(out, "IDAT", deflate(new byte[] {0, 10, 20, 30, 40, 0, 50, 60, 70, 10}));
		chunk(out, "IEND", new byte[0]);
		// A colour key mask for a single gray level is the range from 10 to 10.
		assertTrue(new String(drawWith(ImageData.getImage(gray.toByteArray())), StandardCharsets.ISO_8859_1)
				.contains("/[10 10]"));

		// palette with alpha entries: a soft mask of each pixel's alpha
		byte[] red = {(byte) 255, 0, 0}, alpha = {0, (byte) 128, (byte) 255};
		// The same array serves as red, green and blue, so the entries are white, black and black,
		// with alphas 0, 128 and 255.
		BufferedImage palette = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 3, red, red, red, alpha));
		// Indices 0 1 2 1 2 1 0 0 map through the alphas to the expected soft mask bytes 0 128 255
		// 128 255 128 0 0.
		palette.getRaster().setPixels(0, 0, 4, 2, new int[] {0, 1, 2, 1, 2, 1, 0, 0});
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		ImageIO.write(palette, "png", file);
		assertTrue(contains(drawWith(ImageData.getImage(file.toByteArray())),
				deflate(new byte[] {0, (byte) 128, (byte) 255, (byte) 128, (byte) 255, (byte) 128, 0, 0})));

		// 16-bit gray is unfiltered and written without a predictor
		BufferedImage deep = new BufferedImage(5, 3, BufferedImage.TYPE_USHORT_GRAY);
		ByteBuffer expected = ByteBuffer.allocate(30);
		for (int i = 0; i < 15; i++) {
			// i * 4111 runs up to 57554, inside the unsigned 16-bit range, and the expected buffer
			// holds each sample big-endian.
			deep.getRaster().setSample(i % 5, i / 5, 0, i * 4111);
			expected.putShort((short) (i * 4111));
		}
		file.reset();
		ImageIO.write(deep, "png", file);
		assertTrue(contains(drawWith(ImageData.getImage(file.toByteArray())), deflate(expected.array())));
	}

	@Test
	void paletteColourKeyEndsAtTheLastTransparentIndex() throws Exception {
		// tRNS 0 0 255 by hand (javax.imageio drops trailing opaque entries): indices 0 and 1 masked, 2 opaque
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		// IHDR of width 3, height 1, depth 8 and colour type 3, indexed.
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(3).putInt(1).put((byte) 8).put((byte) 3).array());
		chunk(out, "PLTE", new byte[] {0, 0, 0, 1, 1, 1, 2, 2, 2});
		chunk(out, "tRNS", new byte[] {0, 0, (byte) 255});
		// One row: filter byte 0, then indices 0, 1 and 2.
		chunk(out, "IDAT", deflate(new byte[] {0, 0, 1, 2}));
		chunk(out, "IEND", new byte[0]);
		// Indices 0 and 1, both with alpha 0, become the key range 0 to 1, and index 2 is left
		// out.
		assertTrue(new String(drawWith(ImageData.getImage(png.toByteArray())), StandardCharsets.ISO_8859_1)
				.contains("/[0 1]"));
	}

	@Test
	void interlacedGifWithTransparentIndex() throws Exception {
		byte[] r = {(byte) 255, 0, 0, (byte) 255};
		// A 2-bit palette of four entries whose index 1 is transparent.
		BufferedImage gif = new BufferedImage(7, 9, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(2, 4, r, r, r, 1));
		byte[] indices = new byte[63];
		for (int i = 0; i < 63; i++) {
			// Indices i * 7 / 5 % 4 vary along each row, so rows put back out of interlace order
			// would not match.
			indices[i] = (byte) (i * 7 / 5 % 4);
			gif.getRaster().setSample(i % 7, i / 7, 0, indices[i]);
		}
		byte[] pdf = drawWith(ImageData.getImage(write(gif, "gif", null, true)));
		// One byte per index, with the rows in top-to-bottom order after interlaced decoding.
		assertTrue(contains(pdf, deflate(indices)), "rows in order");
		// 7 by 9 at 8 bits, with the transparent index 1 given as the key range 1 to 1.
		assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/ 7/ 9/ 8/[1 1]"));
	}

	@Test
	void tiffStripsAreDecoded() throws Exception {
		BufferedImage rgb = gradient(BufferedImage.TYPE_INT_RGB, 20, 12);
		// The uncompressed TIFF's RGB samples appear unchanged, not deflated.
		assertTrue(contains(drawWith(ImageData.getImage(write(rgb, "tiff", null, false))), samples(rgb, 16, 3)));
		byte[] packBits = write(rgb, "tiff", "PackBits", false);
		// The PackBits strip is copied as it stands.
		assertTrue(contains(drawWith(ImageData.getImage(packBits)), onlyStrip(packBits)));

		BufferedImage argb = gradient(BufferedImage.TYPE_INT_ARGB, 20, 12);
		// The LZW strip is decoded, and its colour and alpha then go out as separate deflated
		// streams.
		byte[] pdf = drawWith(ImageData.getImage(write(argb, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(samples(argb, 16, 3))), "colour");
		assertTrue(contains(pdf, deflate(samples(argb, 24, 1))), "alpha");

		byte[] levels = new byte[16];
		// The 16-entry palette only serves to give 4-bit pixels.
		BufferedImage nibbles = new BufferedImage(7, 3, BufferedImage.TYPE_BYTE_BINARY,
				new IndexColorModel(4, 16, levels, levels, levels));
		byte[] rows = new byte[12];
		for (int i = 0; i < 21; i++) {
			nibbles.getRaster().setSample(i % 7, i / 7, 0, i % 16);
			// Rows of 7 nibbles pad to 4 bytes, and pixel i lands in byte i / 7 * 4 + column / 2,
			// in the high nibble for even columns. For example, i 8 is row 1, column 1, so its
			// value 8 goes into the low nibble of byte 5.
			rows[i / 7 * 4 + i % 7 / 2] |= (byte) (i % 16 << (i % 7 % 2 == 0 ? 4 : 0));
		}
		pdf = drawWith(ImageData.getImage(write(nibbles, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(rows)), "4-bit rows of odd width");
		BufferedImage twos = new BufferedImage(7, 3, BufferedImage.TYPE_BYTE_BINARY,
				new IndexColorModel(2, 4, levels, levels, levels));
		byte[] twoRows = new byte[6];
		for (int i = 0; i < 21; i++) {
			twos.getRaster().setSample(i % 7, i / 7, 0, i % 4);
			// Rows of 7 two-bit pixels pad to 2 bytes, packed four to a byte from the top bits
			// down. For example, i 5 is column 5, so its value 1 goes in at shift 4 of byte 1.
			twoRows[i / 7 * 2 + i % 7 / 4] |= (byte) (i % 4 << 6 - i % 7 % 4 * 2);
		}
		pdf = drawWith(ImageData.getImage(write(twos, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(twoRows)), "2-bit rows");

		ColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] {16, 16, 16, 16},
				true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT);
		BufferedImage deep = new BufferedImage(model, model.createCompatibleWritableRaster(3, 2), false, null);
		ByteBuffer colour = ByteBuffer.allocate(36);
		byte[] alpha = new byte[6];
		for (int i = 0; i < 24; i++) {
			// Sample i goes to band i % 4 of the pixel at x i / 4 % 3, y i / 12; values reach 23 *
			// 2711 = 62353, within 16 bits.
			deep.getRaster().setSample(i / 4 % 3, i / 12, i % 4, i * 2711);
			if (i % 4 < 3) {
				colour.putShort((short) (i * 2711));
			} else {
				// The soft mask keeps only the high byte of each 16-bit alpha.
				alpha[i / 4] = (byte) (i * 2711 >> 8);
			}
		}
		pdf = drawWith(ImageData.getImage(write(deep, "tiff", null, false)));
		assertTrue(contains(pdf, colour.array()) && contains(pdf, alpha), "16-bit colour, alpha's high bytes");
		pdf = drawWith(ImageData.getImage(write(deep, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(colour.array())) && contains(pdf, deflate(alpha)), "the same from LZW");

		// 16-bit CMYK with alpha: the soft mask takes the alpha's high bytes too
		ColorSpace cmyk = new ColorSpace(ColorSpace.TYPE_CMYK, 4) {
			// A bare four-component CMYK space whose conversions return their input, which is
			// enough for ComponentColorModel to accept it.
			public float[] toRGB(float[] v) { return v; }
			public float[] fromRGB(float[] v) { return v; }
			public float[] toCIEXYZ(float[] v) { return v; }
			public float[] fromCIEXYZ(float[] v) { return v; }
		};
		model = new ComponentColorModel(cmyk, new int[] {16, 16, 16, 16, 16}, true, false, Transparency.TRANSLUCENT,
				DataBuffer.TYPE_USHORT);
		deep = new BufferedImage(model, model.createCompatibleWritableRaster(3, 2), false, null);
		ByteBuffer ink = ByteBuffer.allocate(48);
		for (int i = 0; i < 30; i++) {
			// Five bands a pixel, four inks then alpha; the alpha bytes expected here overwrite
			// those left over from the RGBA case.
			deep.getRaster().setSample(i / 5 % 3, i / 15, i % 5, i * 2111);
			alpha[i / 5] = (byte) (i * 2111 >> 8); // the pixel's last sample is its alpha
			if (i % 5 < 4) ink.putShort((short) (i * 2111)); // its colour, big-endian
		}
		pdf = drawWith(ImageData.getImage(write(deep, "tiff", null, false)));
		assertTrue(contains(pdf, alpha), "16-bit CMYK, alpha's high bytes");
		// The same image read from a little-endian file must still give big-endian ink samples.
		pdf = drawWith(ImageData.getImage(littleEndianTiff(deep)));
		assertTrue(contains(pdf, ink.array()) && contains(pdf, alpha), "from a little-endian file, colour bytes swapped");
		pdf = drawWith(ImageData.getImage(write(deep, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(alpha)), "the same from LZW");

		model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), new int[] {16, 16}, true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT);
		deep = new BufferedImage(model, model.createCompatibleWritableRaster(3, 2), false, null);
		ByteBuffer gray = ByteBuffer.allocate(12);
		for (int i = 0; i < 12; i++) {
			// Gray and alpha alternate by band, and values reach 11 * 5011 = 55121.
			deep.getRaster().setSample(i / 2 % 3, i / 6, i % 2, i * 5011);
			if (i % 2 == 0) {
				gray.putShort((short) (i * 5011));
			} else {
				alpha[i / 2] = (byte) (i * 5011 >> 8);
			}
		}
		pdf = drawWith(ImageData.getImage(write(deep, "tiff", "LZW", false)));
		assertTrue(contains(pdf, deflate(gray.array())) && contains(pdf, deflate(alpha)), "16-bit gray with alpha from LZW");
		assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/ 3/ 2/ 8///[/]"), "its soft mask not inverted");
	}

	// the fax data of the output in a one-strip TIFF that ImageIO reads back
	private static BufferedImage readFax(byte[] pdf, int w, int h, int compression, int t4Options) throws Exception {
		String s = new String(pdf, StandardCharsets.ISO_8859_1);
		// The stream after the dictionary holding the width, height and 1 bit is the fax data; the
		// 9 skips past >>stream and its newline.
		int start = s.indexOf(">>stream\n", s.indexOf("/ " + w + "/ " + h + "/ 1")) + 9;
		byte[] data = s.substring(start, s.indexOf("\nendstream", start)).getBytes(StandardCharsets.ISO_8859_1);
		// The tags give the width, height, 1 bit, the compression, photometric 0, the strip at
		// offset 122, all rows in one strip, and the data length. 122 is the 8-byte header, the
		// 2-byte count, nine 12-byte entries and the 4-byte next-IFD offset.
		int[][] tags = {{256, w}, {257, h}, {258, 1}, {259, compression}, {262, 0}, {273, 122}, {278, h},
				{279, data.length}};
		ByteBuffer tiff = ByteBuffer.allocate(122 + data.length).put(new byte[] {'M', 'M', 0, 42}).putInt(8)
				.putShort((short) 9);
		for (int[] tag : tags) {
			// Each is a SHORT entry with count 1, its value in the first two bytes of the
			// four-byte field, big-endian as the MM header says.
			tiff.putShort((short) tag[0]).putShort((short) 3).putInt(1).putShort((short) tag[1]).putShort((short) 0);
		}
		// T4Options is written as a LONG.
		tiff.putShort((short) 292).putShort((short) 4).putInt(1).putInt(t4Options);
		// A next-IFD offset of 0 ends the directory chain, and the fax bytes follow at 122.
		return ImageIO.read(new ByteArrayInputStream(tiff.putInt(0).put(data).array()));
	}

	@Test
	void faxStripsAreJoinedIntoOneStream() throws Exception {
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 40);
		g.setColor(Color.BLACK);
		g.fillOval(5, 3, 50, 34);
		g.dispose();
		// Group 3 1-D (compression 2); 2-D, and 2-D with rows ending on byte boundaries (3); Group 4 (4)
		String[] types = {"CCITT RLE", "CCITT T.4", "CCITT T.4", "CCITT T.6"};
		int[] compressions = {2, 3, 3, 4}, options = {0, 1, 5, 0};
		for (int i = 0; i < 4; i++) {
			// Each fax file holds several seven-row strips, and the drawn PDF must carry them as
			// one stream that decodes to the same pixels.
			TiffImageData tiff = new TiffFile(tiff(image, types[i], options[i])).getFirstImage();
			BufferedImage back = readFax(drawWith(tiff), 60, 40, compressions[i], options[i]);
			for (int p = 0; p < 60 * 40; p++) {
				assertEquals(image.getRGB(p % 60, p / 60), back.getRGB(p % 60, p / 60), types[i] + " pixel " + p);
			}
		}
	}

	@Test
	void multiPageTiffGivesAPageAnImage() throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
		// Writing the file little-endian lets the check confirm that samples come out big-endian.
		output.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		writer.setOutput(output);
		writer.prepareWriteSequence(null);
		ByteBuffer[] expected = {ByteBuffer.allocate(64), ByteBuffer.allocate(64)};
		for (int page = 0; page < 2; page++) {
			BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_USHORT_GRAY);
			for (int i = 0; i < 32; i++) {
				// Adding the page number makes the two pages' samples differ.
				image.getRaster().setSample(i % 8, i / 8, 0, i * 1000 + page);
				expected[page].putShort((short) (i * 1000 + page));
			}
			writer.writeToSequence(new IIOImage(image, null, null), null);
		}
		writer.endWriteSequence();
		output.close();

		TiffFile file = new TiffFile(bytes.toByteArray());
		assertEquals(2, file.getImages().size());
		// getDocument builds the document from the file's images, so both pages' samples are
		// searched for in the one output.
		byte[] pdf = file.getDocument().draw();
		assertTrue(contains(pdf, expected[0].array()), "page 1, big-endian samples");
		assertTrue(contains(pdf, expected[1].array()), "page 2, big-endian samples");
	}

	@Test
	void bilevelTiffWithoutSampleTagsTakesOneOneBitSample() throws Exception {
		// SamplesPerPixel and BitsPerSample left out: each defaults to one
		byte[] rows = {(byte) 0x5A, (byte) 0xC3, (byte) 0x0F};
		int[][] tags = {{256, 8}, {257, 3}, {259, 1}, {262, 1}, {273, 98}, {278, 3}, {279, 3}};
		// The strip at 98 follows the 8-byte header, the 2-byte count, seven 12-byte entries and
		// the 4-byte next-IFD offset, and the 101 bytes leave room for the three rows.
		ByteBuffer tiff = ByteBuffer.allocate(101).put(new byte[] {'M', 'M', 0, 42}).putInt(8).putShort((short) 7);
		for (int[] tag : tags) {
			tiff.putShort((short) tag[0]).putShort((short) 3).putInt(1).putShort((short) tag[1]).putShort((short) 0);
		}
		byte[] pdf = drawWith(ImageData.getImage(tiff.putInt(0).put(rows).array()));
		assertTrue(contains(pdf, rows));
		// 8 by 3 at 1 bit a sample, with the rows copied unchanged.
		assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/ 8/ 3/ 1"));
	}
}
