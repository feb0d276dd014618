package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravomex.dynamicpdf.ByteStream;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * PDF417 codewords and layout. Drawing stops on the emptied cluster tables, so the symbol size that the codeword
 * count gives is read: rows = (length descriptor + data + 2^(level+1) error correction codewords) / columns, 3 x
 * x-dimension high each. Numeric compaction stops on its hidden base-900 literals (NumericCompactor.toBase900).
 */
class Pdf417LayoutTest {

	private static float height(String value, Compaction compaction, ErrorCorrection level, int columns) {
		Pdf417 symbol = new Pdf417(value.getBytes(StandardCharsets.US_ASCII), 0, 0, columns, 1f);
		symbol.setCompaction(compaction);
		symbol.setErrorCorrection(level);
		return symbol.getSymbolHeight();
	}

	@Test
	void rowsFollowTheCompactedCodewords() {
		// 10 capitals: 5 text codewords; 1 + 5 + 8 = 14 = 7 rows
		assertEquals(21f, height("ABCDEFGHIJ", Compaction.TEXT, ErrorCorrection.LEVEL2, 2));
		// 12 bytes: latch + 2 x 5 codewords; 1 + 11 + 8 = 20 = 10 rows
		assertEquals(30f, height("abcdefghijkl", Compaction.BYTE, ErrorCorrection.LEVEL2, 2));
		// level 4: 32 error correction codewords; 1 + 5 + 32 = 38 = 19 rows
		assertEquals(57f, height("ABCDEFGHIJ", Compaction.TEXT, ErrorCorrection.LEVEL4, 2));
	}

	@Test
	void emptyValueInMixedCompactionIsTheLatchAlone() {
		// length descriptor + text latch + 8 error correction codewords = 10 = 5 rows
		assertEquals(15f, height("", Compaction.AUTOMATIC, ErrorCorrection.LEVEL2, 2));
	}

	@Test
	void byteGroupWithLeadingZeroKeepsFiveCodewords() {
		// 12 bytes, the first 0: latch + 2 x 5 codewords; 1 + 11 + 8 = 20 = 20 rows of one column
		assertEquals(60f, height("\u0000abcdefghijk", Compaction.BYTE, ErrorCorrection.LEVEL2, 1));
	}

	@Test
	void levelSixIsTakenBeforeEncoding() {
		// level 6: 128 error correction codewords; 1 + 5 + 128 = 134 = 67 rows
		assertEquals(201f, height("ABCDEFGHIJ", Compaction.TEXT, ErrorCorrection.LEVEL6, 2));
	}

	// Data Matrix

	/**
	 * Draws a Data Matrix symbol with tilde processing on. Drawing stops on the emptied symbol size table
	 * (findSymbolSizeIndex) once the codewords are made; what it throws tells how far the encoding got.
	 */
	private static RuntimeException dataMatrixStop(String value, DataMatrixEncodingType encoding) {
		DataMatrixBarCode symbol = new DataMatrixBarCode(value.getBytes(StandardCharsets.US_ASCII), 0, 0,
				DataMatrixSymbolSize.AUTO, encoding);
		symbol.setProcessTilde(true);
		Document document = new Document();
		Page page = new Page();
		page.getElements().add(symbol);
		document.getPages().add(page);
		return assertThrows(RuntimeException.class, document::draw);
	}

	private static String stoppedIn(String value, DataMatrixEncodingType encoding) {
		return dataMatrixStop(value, encoding).getStackTrace()[0].getMethodName();
	}

	@Test
	void dataMatrixChunksTakeAnEscapeOneDigitShortAsData() {
		// "~2" needs six digits: with five the bytes are plain data
		assertEquals("findSymbolSizeIndex", stoppedIn("AB~212345", DataMatrixEncodingType.AUTO));
		// in Edifact the '~' is then a character the mode cannot hold
		assertInstanceOf(BarCodeException.class, dataMatrixStop("AB~212345", DataMatrixEncodingType.EDIFACT));
	}

	@Test
	void dataMatrixEncodersTakeAnEscapeOneDigitShortAsData() {
		assertEquals("findSymbolSizeIndex", stoppedIn("AB~212345", DataMatrixEncodingType.ASCII));
		assertEquals("findSymbolSizeIndex", stoppedIn("AB~212345", DataMatrixEncodingType.C40));
		// the Text set is a hidden string: none of these characters gives a codeword, so the stop is in draw
		assertEquals("draw", stoppedIn("AB~212345", DataMatrixEncodingType.TEXT));
		// X12 has no '~'
		assertInstanceOf(BarCodeException.class, dataMatrixStop("AB~212345", DataMatrixEncodingType.ANSIX12));
	}

	@Test
	void dataMatrixDigitPairsRejectAnEscapeOneDigitShortAsANonDigit() {
		assertInstanceOf(BarCodeException.class, dataMatrixStop("12~212345", DataMatrixEncodingType.DOUBLEDIGIT));
	}

	@Test
	void dataMatrixBase256TakesAnEscapeOneDigitShortAsData() {
		assertEquals("findSymbolSizeIndex", stoppedIn("AB~212345", DataMatrixEncodingType.BASE256));
	}

	@Test
	void dataMatrixBase256LastSegmentEndingInAnEscapeOneDigitShort() {
		// bounded to 19 codewords: segments of 8 bytes, the last one "~212345"; no run gets here, as the overflow
		// symbol stops on the emptied symbol table before it encodes
		AsciiEncoder encoder = new AsciiEncoder(19, true, false, DataMatrixEncodingType.AUTOASCII, false);
		ByteStream last = encoder.encodeAscii("ABCDEFGH~212345".getBytes(StandardCharsets.US_ASCII), true, false, true,
				new ByteStream(), DataMatrixFunctionCharacter.NONE);
		// the five digits make the ECI number, as for an escape cut at the end of a full segment: 241, 12345
		assertArrayEquals(new byte[] {(byte) 241, (byte) 176, 27}, Arrays.copyOf(last.getData(), last.getSize()));
	}

	@Test
	void dataMatrixDataEndingInATilde() {
		// no codeword from the hidden Text set, so the stop is in draw
		assertEquals("draw", stoppedIn("AB~", DataMatrixEncodingType.TEXT));
		// automatic encoding, the '~' last in a chunk of four
		assertEquals("findSymbolSizeIndex", stoppedIn("ABC~", DataMatrixEncodingType.AUTO));
	}

	@Test
	void dataMatrixTextEscapeThatStartsANewSegment() {
		// bounded to 10 codewords with 6 written: the FNC1 of "~1" does not fit and goes into a new segment; no run
		// gets here, as the overflow symbol stops on the emptied symbol table before it encodes
		TextEncoder encoder = new TextEncoder(10, true, false, DataMatrixEncodingType.AUTOASCII, false);
		ByteStream written = new ByteStream();
		for (int i = 0; i < 6; i++) {
			written.append((byte) 66);
		}
		ByteStream next = encoder.encode("~1".getBytes(StandardCharsets.US_ASCII), true, written);
		assertEquals(1, encoder.getSegments().size());
		assertArrayEquals(new byte[] {66, 66, 66, 66, 66, 66}, (byte[]) encoder.getSegments().get(0));
		assertArrayEquals(new byte[] {(byte) 232}, Arrays.copyOf(next.getData(), next.getSize()));
	}

	@Test
	void dataMatrixAutomaticRestAfterAnEscapeBehindALeadingDigitPair() {
		// "12" is packed first; the rest after "~1" is "D"
		assertEquals("findSymbolSizeIndex", stoppedIn("12ABC~1D", DataMatrixEncodingType.AUTO));
	}

	@Test
	void dataMatrixEdifactUnlatchBeforeTheAsciiRest() {
		// the codewords never leave a run, which stops on the emptied symbol table
		EdifactEncoder encoder = new EdifactEncoder(0, false, false, DataMatrixEncodingType.AUTOASCII, false);
		ByteStream out = encoder.encode("ABCDE".getBytes(StandardCharsets.US_ASCII), false, new ByteStream());
		// latch 240, "ABCD" as four 6-bit values in three codewords, unlatch (011111 00), 'E' + 1 in ASCII
		assertArrayEquals(new byte[] {(byte) 240, 4, 32, (byte) 196, 124, 70}, Arrays.copyOf(out.getData(), out.getSize()));
	}
}
