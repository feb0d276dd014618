/*
 * Turns one TIFF image into a PDF image XObject. The constructor reads strip and colour tags from
 * a TiffDirectory, LZW-decodes every strip, and splits a single extra sample into a separate alpha
 * buffer when one is present. It swaps 16-bit samples to high byte first when the image is
 * sequential, then Flate-compresses the pixel and alpha buffers into fields. draw, which must run
 * after the constructor, writes the image dictionary and stream from those fields. It then writes
 * an optional soft-mask object and a palette stream object, which the image dictionary references
 * through writer.getObjectNumber(1).
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.LzwDecoder;

import java.util.zip.Deflater;

public class TiffImageXObject extends StripDecoder
{
	/**
	 * All decoding happens here, so draw only serialises compressedData, alphaData and colorMap;
	 * reverseBitOrder is inherited from StripDecoder.
	 */
	public TiffImageXObject(TiffImageData imageData, TiffDirectory directory)
	{
		boolean altFlow = StripDecoder.altFlow;

		this.directory = directory;

		this.imageData = imageData;

		// 32-bit samples are rejected before any tag is read.
		if (imageData.getBitsPerSample()[0] == 32)
		{
			throw new ImageParsingException(errorMessages[2]);
		}

		//All bits per sample for each channel must be the same.
		int bits = imageData.getBitsPerSample()[0];
		//With altFlow set the first bound check is skipped.
		boolean checkBitsBound = true;
		if (altFlow)
		{
			Resource.resourceCount++;
			checkBitsBound = false;
		}
		// Compares every channel's depth with the first: {8,8,8} passes, {8,8,16} throws, because
		// one bits value drives every buffer size below and BitsPerComponent in draw.
		for (int i = 1; !checkBitsBound || i < imageData.getBitsPerSample().length; i++)
		{
			checkBitsBound = true;
			if (bits != imageData.getBitsPerSample()[i])
			{
				throw new ImageParsingException(errorMessages[3]);
			}
		}

		boolean bitsReversed = false;
		int[] stripOffsets = null;
		int[] stripByteCounts = null;

		// A palette image needs a second PDF object for its colour map stream, written by draw
		// right after the image.
		if (imageData.getPhotometricInterpretation() == 3)
		{
			//Set the number of required pdf objects to 2 when we have
			//a palette.  The palette needs 1 pdf object.
			imageData.setRequiredPdfObjects(2);
		}

		//The bitsReversed flag determines if the bit order of each strip
		//needs to be reversed before decoding.
		if (directory.moveTo(266))
		{
			// Tag 266 is FillOrder; value 2 means bits are stored low-order first, so each strip's
			// bits are reversed before LZW decoding.
			bitsReversed = directory.readShort() == 2;
		}

		//Strip offsets
		if (directory.moveTo(273))
		{
			// Tag 273, StripOffsets; either TIFF SHORT or LONG values are accepted.
			stripOffsets = directory.readShortOrLongArray();
		}

		//Rows per strip
		if (directory.moveTo(278))
		{
			// Tag 278, RowsPerStrip; it stays 0 when the tag is absent.
			rowsPerStrip = directory.readShortOrLong();
		}

		//Strip byte counts
		if (directory.moveTo(279))
		{
			// Tag 279, StripByteCounts; when absent, each strip is read to the end of the stream.
			stripByteCounts = directory.readShortOrLongArray();
		}

		//The hasPredictor flag determines if a predictive filter was applied
		//to the image.
		if (directory.moveTo(317))
		{
			// Tag 317, Predictor; value 2 is horizontal differencing, which is not undone here but
			// declared to the PDF reader via DecodeParms in draw.
			hasPredictor = directory.readShort() == 2;
		}

		//Color map
		if (directory.moveTo(320))
		{
			// Tag 320, ColorMap; the bytes are written unchanged as the palette stream, and draw
			// uses length / 3 as the entry count.
			colorMap = directory.readInterleavedBytes();
		}

		// With no RowsPerStrip tag and a single strip, that strip holds the whole image, so
		// rowsPerStrip becomes the height.
		if (rowsPerStrip == 0)
		{
			if (stripOffsets.length == 1)
			{
				rowsPerStrip = imageData.getHeight();
			}
		}

		//Set the number of samples here based on the photometric interpretation.
		switch (imageData.getPhotometricInterpretation())
		{
			// samplesPerPixel here counts colour channels only; comparing it with the TIFF's total
			// later detects one extra sample.
			case 0: //white is zero
				this.samplesPerPixel = 1;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[4]);
				}
				break;
			case 1: //black is zero
				this.samplesPerPixel = 1;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[4]);
				}
				break;
			case 2: //RGB
				this.samplesPerPixel = 3;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[4]);
				}
				break;
			case 3: //palette
				this.samplesPerPixel = 1;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[4]);
				}
				break;
			case 4: //transparency mask
				// Transparency-mask images (value 4) are rejected.
				throw new ImageParsingException(errorMessages[4]);
			case 5: //separated (CMYK)
				this.samplesPerPixel = 4;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[1]);
				}
				break;
			case 6: //YCbCr
				// YCbCr (value 6) is rejected rather than converted.
				throw new ImageParsingException(errorMessages[1]);
			case 8: //CIE Lab
				this.samplesPerPixel = 3;
				if (altFlow)
				{
					throw new ImageParsingException(errorMessages[0]);
				}
				break;
			default:
				// Any other photometric value, such as 7, is rejected.
				throw new ImageParsingException(errorMessages[0]);
		}

		byte[] imgData = null;
		int imgPtr = 0;

		// For example, RGB with 4 samples per pixel or gray with 2 takes this branch.
		if (this.samplesPerPixel < imageData.getSamplesPerPixel())
		{
			//If we dont have enough samples to account for all samples, then we
			//have one extra sample, which is split off as the alpha channel.
			if (imageData.getPhotometricInterpretation() != 2
					&& imageData.getPhotometricInterpretation() != 5
					&& imageData.getPhotometricInterpretation() != 1)
			{
				// Only RGB, CMYK and BlackIsZero gray may carry an extra sample.
				throw new ImageParsingException(errorMessages[4]);
			}

			// Exactly one extra sample is allowed; RGB with 5 samples throws.
			if (imageData.getSamplesPerPixel() - this.samplesPerPixel != 1)
			{
				throw new ImageParsingException(errorMessages[5]);
			}

			int extraSampleType = 0;

			if (directory.moveTo(338))
			{
				// Tag 338, ExtraSamples; 1 is associated (premultiplied) alpha, 2 unassociated
				// alpha and 0 unspecified, which is the default when the tag is absent.
				extraSampleType = directory.readShort();
			}
			if (extraSampleType == 1)
			{
				hasAlpha = true;
			}

			byte[] imgAlphaData = null;
			int alphaPtr = 0;

			if (imageData.getPhotometricInterpretation() == 2)
			{
				if (imageData.getBitsPerSample()[0] == 16)
				{
					// 16-bit RGB: for a 10×10 image the alpha buffer is 200 bytes and imgData 1200
					// bytes.
					imgAlphaData = new byte[imageData.getWidth() * imageData.getHeight() * 2];
					imgData = new byte[imgAlphaData.length * 3 * 2];
				}
				else if (imageData.getBitsPerSample()[0] == 8)
				{
					// 8-bit RGB: one alpha byte and three colour bytes per pixel, e.g. 100 and 300
					// bytes for 10×10.
					imgAlphaData = new byte[imageData.getWidth() * imageData.getHeight()];
					imgData = new byte[imgAlphaData.length * 3];
				}
			}
			else if (imageData.getPhotometricInterpretation() == 1)
			{
				if (imageData.getBitsPerSample()[0] == 8 || imageData.getBitsPerSample()[0] == 16)
				{
					// imgData has two bytes per pixel, enough for a 16-bit gray sample.
					imgAlphaData = new byte[imageData.getWidth() * imageData.getHeight()];
					imgData = new byte[imgAlphaData.length * 2];
				}
			}
			else if (imageData.getPhotometricInterpretation() == 5)
			{
				if (imageData.getBitsPerSample()[0] == 16)
				{
					// CMYK keeps eight colour bytes per pixel at 16 bits and four at 8 bits, plus
					// one alpha byte per pixel.
					imgAlphaData = new byte[imageData.getWidth() * imageData.getHeight()];
					imgData = new byte[imgAlphaData.length * 4 * 2];
				}
				else if (imageData.getBitsPerSample()[0] == 8)
				{
					imgAlphaData = new byte[imageData.getWidth() * imageData.getHeight()];
					imgData = new byte[imgAlphaData.length * 4];
				}
			}

			for (int i = 0; i < stripOffsets.length; i++)
			{
				// bytes a pixel
				int sampleCount = imageData.getSamplesPerPixel() * (bits / 8);
				byte[] tileBytes;

				//Without strip byte counts the strip runs to the end of the stream.
				if (stripByteCounts == null)
				{
					// With no byte counts, only the offset is validated (length 0), then the rest
					// of the stream is read.
					this.checkStrip(stripOffsets[i], 0);
					tileBytes = new byte[directory.getStreamLength() - stripOffsets[i]];
					if (altFlow)
					{
						tileBytes = new byte[stripByteCounts[i]];
					}
				}
				else
				{
					// Validates offset and count against the stream before the buffer is
					// allocated.
					this.checkStrip(stripOffsets[i], stripByteCounts[i]);
					tileBytes = new byte[stripByteCounts[i]];
				}
				directory.readInto(stripOffsets[i], tileBytes, 0, tileBytes.length);
				if (bitsReversed)
				{
					super.reverseBitOrder(tileBytes);
				}
				LzwDecoder decoder;
				// Only the last strip may be short: height 100 with 30 rows per strip gives four
				// strips, the last holding 100 % 30 = 10 rows, so it decodes to
				// width×10×sampleCount bytes.
				if (i == stripOffsets.length - 1 && imageData.getHeight() % rowsPerStrip != 0)
				{
					decoder = new LzwDecoder(tileBytes, imageData.getWidth() * (imageData.getHeight() % rowsPerStrip) * sampleCount);
					if (altFlow)
					{
						decoder = new LzwDecoder(tileBytes, imageData.getWidth() * rowsPerStrip * sampleCount);
					}
				}
				else
				{
					decoder = new LzwDecoder(tileBytes, imageData.getWidth() * rowsPerStrip * sampleCount);
				}

				byte[] data = decoder.getData();
				int dataPtr = 0;
				if (imageData.getPhotometricInterpretation() == 2)
				{
					// 16-bit colour keeps both bytes; the 8-bit soft mask takes the alpha's high byte
					int size = bits / 8;
					// When isSequential is true, samples are stored low byte first, so a 16-bit
					// sample's high byte is at offset 1; at 8 bits size is 1 and high is 0 either
					// way.
					int high = imageData.isSequential() ? size - 1 : 0;
					// Per pixel: copies 3×size colour bytes, keeps one alpha byte, then skips the
					// alpha sample. For 16-bit sequential R0 R1 G0 G1 B0 B1 A0 A1, six bytes are
					// copied and A1 goes to the mask. Stopping when the mask is full ignores any
					// trailing decoded bytes.
					while (dataPtr < data.length && alphaPtr < imgAlphaData.length)
					{
						for (int k = 0; k < 3 * size; k++)
						{
							imgData[imgPtr++] = data[dataPtr++];
						}
						imgAlphaData[alphaPtr++] = data[dataPtr + high];
						dataPtr += size;
					}
				}
				else if (imageData.getPhotometricInterpretation() == 1)
				{
					// 16-bit gray keeps both bytes; the 8-bit soft mask takes the alpha's high byte
					int size = bits / 8;
					int high = imageData.isSequential() ? size - 1 : 0;
					// Same layout as RGB, with one gray sample of size bytes before the alpha
					// sample.
					while (dataPtr < data.length && alphaPtr < imgAlphaData.length)
					{
						for (int k = 0; k < size; k++)
						{
							imgData[imgPtr++] = data[dataPtr++];
						}
						imgAlphaData[alphaPtr++] = data[dataPtr + high];
						dataPtr += size;
					}
				}
				else if (imageData.getPhotometricInterpretation() == 5)
				{
					if (imageData.getBitsPerSample()[0] == 8)
					{
						if (extraSampleType == 0)
						{
							// Each pass copies four CMYK bytes, and the loop's own increment skips
							// the fifth (extra) byte, so five bytes are consumed and four kept.
							for (; dataPtr < data.length; dataPtr++)
							{
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
							}
						}
						else
						{
							// A nonzero extra-sample type keeps the fifth byte of each pixel as
							// alpha.
							while (dataPtr < data.length)
							{
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgAlphaData[alphaPtr++] = data[dataPtr++];
							}
						}
					}
					else if (imageData.getBitsPerSample()[0] == 16)
					{
						if (extraSampleType == 0)
						{
							// Eight bytes are copied, and the += 2 skips the two-byte extra
							// sample.
							for (; dataPtr < data.length; dataPtr += 2)
							{
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
							}
						}
						else
						{
							// As for RGB, only the alpha sample's high byte is stored, so the mask
							// stays 8 bits per pixel.
							while (dataPtr < data.length && alphaPtr < imgAlphaData.length)
							{
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								imgData[imgPtr++] = data[dataPtr++];
								// the 8-bit soft mask takes the alpha's high byte, as for RGB
								imgAlphaData[alphaPtr++] = data[dataPtr + (imageData.isSequential() ? 1 : 0)];
								dataPtr += 2;
							}
						}
					}
				}
			}
			// An unspecified extra sample (type 0) builds no soft mask, so alphaData stays null
			// and draw writes no SMask; alphaPtr is the number of mask bytes actually filled.
			if (extraSampleType != 0)
			{
				this.alphaData = this.deflate(imgAlphaData, 0, alphaPtr);
			}
		}
		else
		{
			int byteCount = 0;
			if (imageData.getBitsPerSample()[0] == 8)
			{
				// Sized to hold the whole image with no padding, because strips are appended back
				// to back.
				imgData = new byte[imageData.getWidth() * imageData.getHeight() * this.samplesPerPixel];
			}
			else if (imageData.getBitsPerSample()[0] == 16)
			{
				imgData = new byte[imageData.getWidth() * imageData.getHeight() * this.samplesPerPixel * 2];
			}
			else if (imageData.getBitsPerSample()[0] == 1)
			{
				// 1-bit rows are padded to whole bytes: width 10 gives 10 / 8 = 1, plus 1 for the
				// remainder, so 2 bytes per row.
				byteCount = imageData.getWidth() / 8;
				if (imageData.getWidth() % 8 != 0)
				{
					byteCount++;
				}
				imgData = new byte[byteCount * imageData.getHeight()];
			}
			else if (imageData.getBitsPerSample()[0] == 4 || imageData.getBitsPerSample()[0] == 2)
			{
				// Rows round up to whole bytes: width 10 at 4 bits gives (40 + 7) / 8 = 5 bytes
				// per row.
				imgData = new byte[(imageData.getWidth() * bits + 7) / 8 * imageData.getHeight() * this.samplesPerPixel];
			}
			//With altFlow set the first bound check is skipped.
			boolean checkStripBound = !altFlow;
			for (int i = 0; !checkStripBound || i < stripOffsets.length; i++)
			{
				checkStripBound = true;
				byte[] tileBytes;

				//Without strip byte counts the strip runs to the end of the stream.
				if (stripByteCounts == null)
				{
					this.checkStrip(stripOffsets[i], 0);
					tileBytes = new byte[directory.getStreamLength() - stripOffsets[i]];
					if (altFlow)
					{
						tileBytes = new byte[stripByteCounts[i]];
					}
				}
				else
				{
					this.checkStrip(stripOffsets[i], stripByteCounts[i]);
					tileBytes = new byte[stripByteCounts[i]];
				}
				directory.readInto(stripOffsets[i], tileBytes, 0, tileBytes.length);
				if (bitsReversed)
				{
					super.reverseBitOrder(tileBytes);
				}
				LzwDecoder decoder = null;
				// The expected byte size follows the same per-depth row sizes used to allocate
				// imgData, with the short last strip using height % rowsPerStrip rows.
				if (i == stripOffsets.length - 1 && imageData.getHeight() % rowsPerStrip != 0)
				{
					if (imageData.getBitsPerSample()[0] == 8)
					{
						decoder = new LzwDecoder(tileBytes, imageData.getWidth() * (imageData.getHeight() % rowsPerStrip) * this.samplesPerPixel);
					}
					else if (imageData.getBitsPerSample()[0] == 16)
					{
						decoder = new LzwDecoder(tileBytes, imageData.getWidth() * (imageData.getHeight() % rowsPerStrip) * this.samplesPerPixel * 2);
					}
					else if (imageData.getBitsPerSample()[0] == 1)
					{
						//Bits per sample can be 1 and each sample is a bit.
						decoder = new LzwDecoder(tileBytes, byteCount * rowsPerStrip);
					}
					else if (imageData.getBitsPerSample()[0] == 4 || imageData.getBitsPerSample()[0] == 2)
					{
						decoder = new LzwDecoder(tileBytes, (imageData.getWidth() * bits + 7) / 8 * (imageData.getHeight() % rowsPerStrip) * this.samplesPerPixel);
					}
				}
				else
				{
					if (imageData.getBitsPerSample()[0] == 8)
					{
						decoder = new LzwDecoder(tileBytes, imageData.getWidth() * rowsPerStrip * this.samplesPerPixel);
					}
					else if (imageData.getBitsPerSample()[0] == 16)
					{
						decoder = new LzwDecoder(tileBytes, imageData.getWidth() * rowsPerStrip * this.samplesPerPixel * 2);
					}
					else if (imageData.getBitsPerSample()[0] == 1)
					{
						decoder = new LzwDecoder(tileBytes, byteCount * rowsPerStrip);
					}
					else if (imageData.getBitsPerSample()[0] == 4 || imageData.getBitsPerSample()[0] == 2)
					{
						decoder = new LzwDecoder(tileBytes, (imageData.getWidth() * bits + 7) / 8 * rowsPerStrip * this.samplesPerPixel);
					}
				}
				// Copies only the bytes the decoder reports, appending each strip at imgPtr in row
				// order.
				System.arraycopy(decoder.getData(), 0, imgData, imgPtr, decoder.getLength());
				imgPtr += decoder.getLength();
			}
		}
		// PDF reads 16-bit components high byte first, so sequential data is byte-swapped: 0x34
		// 0x12 becomes 0x12 0x34.
		if (imageData.isSequential() && bits == 16)
		{
			//Swap the bytes of each 16 bit sample.
			byte[] finalOutput = new byte[imgData.length];
			boolean checkSwapBound = !altFlow;
			for (int i = 0; !checkSwapBound || i < imgData.length; i += 2)
			{
				checkSwapBound = true;
				finalOutput[i] = imgData[i + 1];
				finalOutput[i + 1] = imgData[i];
			}
			// Only the first imgPtr bytes were filled; returning here skips compressing the
			// unswapped buffer.
			this.compressedData = this.deflate(finalOutput, 0, imgPtr);
			return;
		}
		this.compressedData = this.deflate(imgData, 0, imgPtr);
	}

	/**
	 * One-shot zlib compression, suitable for the FlateDecode filter that draw declares.
	 */
	private byte[] deflate(byte[] input, int offset, int length) {
		Deflater compressor = new Deflater();
		compressor.setInput(input, offset, length);
		compressor.finish();
		// Output room is the input plus about 0.2% plus 12 bytes, e.g. 1000 input bytes give 1014.
		// The result is trimmed to the compressed size.
		byte[] bytes = new byte[(int) (length * 1.002F + 12.0F)];
		int compressedSize = compressor.deflate(bytes);
		byte[] compressedBytes = new byte[compressedSize];
		System.arraycopy(bytes, 0, compressedBytes, 0, compressedSize);
		return compressedBytes;
	}

	private void checkStrip(int offset, int length) {
		int streamLength = directory.getStreamLength();
		// length is compared against streamLength - offset rather than offset + length, so large
		// values cannot overflow int. With a stream of 1000, offset 900 and count 200, 200 > 100
		// throws.
		if (offset < 0 || length < 0 || offset > streamLength || length > streamLength - offset)
		{
			throw new ImageParsingException("Strip offset or byte count is outside the image stream.");
		}
	}

	public byte[] getCompressedData() {
		return compressedData;
	}

	/**
	 * Writes the image object first, then the soft mask and palette objects that its entries point
	 * to through getObjectNumber(1), so this write order must stay as it is.
	 */
	public void draw(DocumentWriter writer) {
		boolean altFlow = StripDecoder.altFlow;

		writer.writeBeginObject();
		writer.writeDictionaryOpen();

		writer.writeName(text_Type);

		writer.writeName(text_XObject);

		writer.writeName(text_Subtype);

		writer.writeName(text_Image);

		// Interpolate is written only when requested, since false is PDF's default.
		if (imageData.getInterpolate())
		{
			writer.writeName(text_Interpolate);

			writer.writeBoolean(true);
		}

		writer.writeName(text_Width);

		writer.writeNumber(imageData.getWidth());

		writer.writeName(text_Height);

		writer.writeNumber(imageData.getHeight());

		writer.writeName(text_BitsPerComponent);

		// Safe to take the first sample's depth, since the constructor rejected differing depths.
		writer.writeNumber(imageData.getBitsPerSample()[0]);

		switch (imageData.getPhotometricInterpretation()) {
			// WhiteIsZero writes Decode [1 0] to invert gray values, then has no break so it falls
			// into case 1 for the DeviceGray colour space.
			case 0: //white is zero, inverted and then written as gray
				writer.writeName(text_Decode);
				writer.writeArrayOpen();
				writer.writeNumber1();
				writer.writeNumber0();
				writer.writeArrayClose();
			case 1: //black is zero
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceGray);
				// DecodeParms is a one-element array to match the one-element Filter array;
				// Columns is the width that the predictor works over.
				writer.writeName(text_DecodeParms);
				writer.writeArrayOpen();
				writer.writeDictionaryOpen();
				if (hasPredictor) {
					writer.writeName(predictorKey);
					writer.writeNumber(2);
				}
				writer.writeName(text_Columns);
				writer.writeNumber(imageData.getWidth());
				writer.writeDictionaryClose();
				writer.writeArrayClose();
				if (!altFlow) {
					break;
				}
			case 2: //RGB
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceRGB);
				writer.writeName(text_DecodeParms);
				writer.writeArrayOpen();
				writer.writeDictionaryOpen();
				if (hasPredictor) {
					writer.writeName(predictorKey);
					writer.writeNumber(2);
				}
				// Colors tells the predictor how many interleaved components each pixel has.
				writer.writeName(text_Colors);
				writer.writeNumber(3);
				writer.writeName(text_Columns);
				writer.writeNumber(imageData.getWidth());
				writer.writeDictionaryClose();
				writer.writeArrayClose();
				if (!altFlow) {
					break;
				}
			case 3: //palette
				writer.writeName(text_ColorSpace);
				writer.writeArrayOpen();
				writer.writeName(text_Indexed);
				writer.writeName(text_DeviceRGB);
				//Compute the size of the lookup table.
				//Divide by 3 since the lookup table contains 3 values for each index.
				writer.writeNumber(colorMap.length / 3 - 1);
				//The palette is written as the next pdf object.
				writer.writeReference(writer.getObjectNumber(1));
				writer.writeArrayClose();
				writer.writeName(text_DecodeParms);
				writer.writeArrayOpen();
				writer.writeDictionaryOpen();
				if (hasPredictor) {
					writer.writeName(predictorKey);
					writer.writeNumber(2);
				}
				writer.writeName(text_Columns);
				writer.writeNumber(imageData.getWidth());
				writer.writeDictionaryClose();
				writer.writeArrayClose();
				if (!altFlow) {
					break;
				}
			case 5: //separated (CMYK)
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceCMYK);
				writer.writeName(text_DecodeParms);
				writer.writeArrayOpen();
				writer.writeDictionaryOpen();
				if (hasPredictor) {
					writer.writeName(predictorKey);
					writer.writeNumber(2);
				}
				writer.writeName(text_Colors);
				writer.writeNumber(4);
				writer.writeName(text_Columns);
				writer.writeNumber(imageData.getWidth());
				writer.writeDictionaryClose();
				writer.writeArrayClose();
				if (!altFlow) {
					break;
				}
			// Lab is written as a bare name with the same predictor parameters as RGB.
			case 8: //CIE Lab
				writer.writeName(text_ColorSpace);
				writer.writeName(text_Lab);
				writer.writeName(text_DecodeParms);
				writer.writeArrayOpen();
				writer.writeDictionaryOpen();
				if (hasPredictor) {
					writer.writeName(predictorKey);
					writer.writeNumber(2);
				}
				writer.writeName(text_Colors);
				writer.writeNumber(3);
				writer.writeName(text_Columns);
				writer.writeNumber(imageData.getWidth());
				writer.writeDictionaryClose();
				writer.writeArrayClose();
				if (!altFlow) {
					break;
				}
			default:
				// Values 4 and 6 never reach here, because the constructor rejected them.
				throw new ImageParsingException(errorMessages[0]);
		}

		// The soft mask is written as the object right after this one.
		if (alphaData != null) {
			//The soft mask is written as the next pdf object.
			writer.writeName(smaskKeyName);
			writer.writeReference(writer.getObjectNumber(1));
		}

		writer.writeName(text_Filter);

		writer.writeArrayOpen();

		writer.writeName(flateFilterName);

		writer.writeArrayClose();

		writer.writeName(text_Length);

		// The Length entry's value is produced by onSectionStart from the compressed size.
		writer.onSectionStart(compressedData.length);

		writer.writeDictionaryClose();

		writer.writeStream(compressedData, compressedData.length);

		writer.writeEndObject();

		// The mask is one 8-bit gray byte per pixel, because the constructor kept only each alpha
		// sample's high byte.
		if (alphaData != null) {
			writer.writeBeginObject();
			writer.writeDictionaryOpen();

			writer.writeName(text_Type);

			writer.writeName(text_XObject);

			writer.writeName(text_Subtype);

			writer.writeName(text_Image);

			writer.writeName(text_Width);

			writer.writeNumber(imageData.getWidth());

			writer.writeName(text_Height);

			writer.writeNumber(imageData.getHeight());

			writer.writeName(text_BitsPerComponent);

			writer.writeNumber(8);

			writer.writeName(text_ColorSpace);

			writer.writeName(text_DeviceGray);
			// Associated (premultiplied) alpha adds one more name, chosen by the image's colour
			// model.
			if (hasAlpha) {
				switch (imageData.getPhotometricInterpretation()) {
					case 0:
						writer.writeName(grayColorSpaceName);
						if (!altFlow) {
							break;
						}
					case 1:
						writer.writeName(grayColorSpaceName);
						if (!altFlow) {
							break;
						}
					case 2:
						writer.writeName(rgbColorSpaceName);
						if (!altFlow) {
							break;
						}
					case 3:
						writer.writeName(rgbColorSpaceName);
						if (!altFlow) {
							break;
						}
					case 5:
						writer.writeName(cmykColorSpaceName);
						if (!altFlow) {
							break;
						}
					case 8:
						writer.writeName(rgbColorSpaceName);
						break;
					default:
						break;
				}
			}

			writer.writeName(text_Filter);

			writer.writeArrayOpen();

			writer.writeName(flateFilterName);

			writer.writeArrayClose();

			writer.writeName(text_Length);

			writer.onSectionStart(alphaData.length);

			writer.writeDictionaryClose();

			writer.writeStream(alphaData, alphaData.length);

			writer.writeEndObject();
		}

		// The palette stream is written without a filter, so its Length is the raw map size.
		if (colorMap != null) {
			writer.writeBeginObject();

			writer.writeDictionaryOpen();

			writer.writeName(text_Length);

			writer.onSectionStart(colorMap.length);

			writer.writeDictionaryClose();

			writer.writeStream(colorMap, colorMap.length);

			writer.writeEndObject();
		}
		if (Resource.resourceCount != 0)
		{
			StripDecoder.altFlow = !altFlow;
		}
	}

	static {
		// Filled once at class load, before any instance writes these name arrays.
		predictorKey = new byte[]{

		};

		flateFilterName = new byte[]{

		};

		grayColorSpaceName = new byte[]{

		};

		rgbColorSpaceName = new byte[]{

		};

		cmykColorSpaceName = new byte[]{

		};

		smaskKeyName = new byte[]{

		};
	}

	/**
	 * Source of width, height, bit depths and photometric value for both the constructor and draw.
	 */
	private TiffImageData imageData;

	/**
	 * Read during construction; checkStrip also reads its stream length.
	 */
	private TiffDirectory directory;

	/**
	 * Stays 0 unless tag 278 is present or the image has a single strip.
	 */
	private int rowsPerStrip;
	/**
	 * Null means no soft mask; draw checks it to decide on the SMask entry and the mask object.
	 */
	private byte[] alphaData = null;
	private byte[] compressedData = null;
	/**
	 * Colour channels only, excluding any extra sample.
	 */
	private int samplesPerPixel;
	/**
	 * True only for extra-sample type 1.
	 */
	private boolean hasAlpha = false;
	private boolean hasPredictor;
	/**
	 * Null unless tag 320 is present; draw writes a palette object only when it is set.
	 */
	private byte[] colorMap = null;
	private static byte[] predictorKey;
	private static byte[] flateFilterName;

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5, then interns
	 * the result.
	 */
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 97;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character string has that character XORed with 7 before decoding; longer strings are
	 * returned unchanged.
	 */
	private static char[] stringToChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 7;
		return chars;
	}

	private static byte[] grayColorSpaceName;

	private static byte[] rgbColorSpaceName;

	private static byte[] cmykColorSpaceName;

	private static byte[] smaskKeyName;

	/**
	 * Built at class load. The constructor throws index 2 for 32-bit samples, 3 for mixed depths
	 * and 5 for more than one extra sample. Indexes 0, 1 and 4 cover rejected colour models.
	 */
	private static String[] errorMessages =
			{decodeString(stringToChars("")),
					decodeString(stringToChars("")),
					decodeString(stringToChars("")),
					decodeString(stringToChars("")),
					decodeString(stringToChars("")),
					decodeString(stringToChars(""))};
}
