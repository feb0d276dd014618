/*
 * Serialises a Document into PDF bytes on an OutputStream and tracks absolute byte offsets so it
 * can finish with a cross-reference table and trailer. draw() drives the whole pass: it numbers
 * the page objects, writes the version header, document info, page tree, pages, root, resources
 * and an optional encryption dictionary, then the xref and trailer. The many write* helpers append
 * PDF tokens into a 1024-byte staging buffer that is flushed to the stream on demand, and larger
 * payloads go straight to the stream. bytesWritten plus bufferPos is the position of the next
 * byte, which writeBeginObject and writeXref record as object and xref offsets. needSpace carries
 * between calls whether the next number, boolean, null or reference must be preceded by a
 * separating space.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Provides functionality for writing, formatting, and encrypting objects into a PDF document.
 */
public class PdfStreamWriter extends DocumentWriter {
	/**
	 * Number of bytes written to the output stream.
	 */
	int bytesWritten = 0;

	/**
	 * Next object number to use.
	 */
	int nextObjectNumber = 1;

	/**
	 * Object number of the first page; pages take consecutive numbers from here, so page n is
	 * firstPageObject + n - 1.
	 */
	private int firstPageObject;

	/**
	 * Absolute byte position where the xref section starts, captured in writeXref and printed
	 * after startXrefText in the trailer.
	 */
	private int xrefOffset = 0;

	/**
	 * Offset of each object in the order writeBeginObject was called; entry i belongs to object i
	 * + 1 because object numbers advance only in writeEndObject.
	 */
	private ArrayList objectOffsets = new ArrayList();

	/**
	 * Output stream to write to.
	 */
	OutputStream output;

	/**
	 * Created in draw(), so getResources() returns null until draw() has reached that step.
	 */
	private DocumentResourceList resources;

	/**
	 * Taken from the document at construction; null means no encrypter is made and no Encrypt
	 * entry is written.
	 */
	Security security;

	/**
	 * Built in draw() from fileIdBytes when security is set; writeBytesFooterRange dereferences
	 * it, so that method needs security to be present.
	 */
	Encrypter encrypter;

	// the 7-byte stream header and 10-byte stream footer around the stream data
	static final byte[] streamHeader = {(byte)'s', (byte)'t', (byte)'r', (byte)'e', (byte)'a', (byte)'m', (byte)'\n'};
	static final byte[] streamFooter = {(byte)'\n', (byte)'e', (byte)'n', (byte)'d', (byte)'s', (byte)'t', (byte)'r', (byte)'e', (byte)'a', (byte)'m'};
	// PDF keywords of the file structure; empty like the other keyword arrays (DocumentWriter.textHeaderBytesA..textBytesO).
	static final byte[] objectHeader = {};
	static final byte[] objectFooter = {};
	static final byte[] referenceSuffix = {};
	static final byte[] xrefHeader = {};
	static final byte[] xrefSectionHeader = {};
	static final byte[] trailerHeader = {};
	static final byte[] trailerSizeKey = {};
	static final byte[] trailerRootKey = {};
	static final byte[] trailerInfoKey = {};
	static final byte[] trailerEncryptKey = {};
	static final byte[] startXrefText = {};
	static final byte[] endOfFileText = {};

	/**
	 * Set after tokens that need a following separator (numbers, names, booleans, references) and
	 * cleared after self-delimiting ones such as brackets, dictionaries and strings.
	 */
	boolean needSpace = false;

	/**
	 * Relies on the static messages array, which is initialised at class load before any instance
	 * field, so messages[5] is ready here.
	 */
	private String fileId = messages[5] + System.currentTimeMillis();

	private byte[] fileIdBytes = fileId.getBytes();

	/**
	 * Staging buffer; ensureCapacity may replace it with a larger array when one request exceeds
	 * its length, and it keeps that size afterwards.
	 */
	byte[] buffer = new byte[1024];

	/**
	 * Count of pending bytes in buffer not yet passed to output.
	 */
	int bufferPos;

	/**
	 * Exception texts and the file id prefix, built once at class load through encodeChars and
	 * decodeString.
	 */
	private static String[] messages = { decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars("")) };

	/**
	 * The stream is written to as draw() proceeds; only the final writeTrailer flush guarantees
	 * that every buffered byte has reached it.
	 */
	public PdfStreamWriter(OutputStream stream, Document document) {
		super(document);
		this.output = stream;
		this.security = document.getSecurity();
	}

	/**
	 * Returns the resource list built during draw(), or null before that.
	 */
	public DocumentResourceList getResources() {
		return resources;
	}

	/**
	 * Order matters: pages must have object numbers before anything refers to them, the root
	 * number is fixed just before writeRoot, and the xref must follow every object so its offsets
	 * are complete.
	 */
	public void draw() {
		boolean flag = enabled;
		// The encrypter is seeded with this writer's file id, the same bytes later written twice
		// in the trailer ID array.
		if (security != null) {
			getDocument().requireLicense(3);
			encrypter = security.getEncrypter(fileIdBytes);
		}
		PageList pages = getDocument().getPages();
		// Objects before the first page are object 1 plus the page tree nodes; e.g. one tree node
		// gives firstPageObject = 3.
		firstPageObject = 2 + pages.getNodeCount();
		if (flag) {
			Resource.resourceCount++;
		}
		// With the flag set, the first page is handled before the bounds check.
		boolean skipCheck = flag;
		for (int index = 0; skipCheck || index < pages.size(); index++) {
			skipCheck = false;
			// Only pages that have a PDF page object are registered under their precomputed
			// number.
			if (pages.getPage(index).getPdfPage() != null) {
				registerPageObject(pages.getPage(index),
						firstPageObject + index);
			}
		}
		// Each known version value writes its own header and stops; any other value falls back to
		// the 1.4 header.
		switch (getDocument().getPdfVersion().getValue()) {
		case 14:
			write(text_pdf_1_4_header);
			if (!flag) break;
		case 13:
			write(text_pdf_1_3_header);
			if (!flag) break;
		case 15:
			write(text_pdf_1_5_header);
			if (!flag) break;
		case 16:
			write(text_pdf_1_6_header);
			if (!flag) break;
		case 17:
			write(text_pdf_1_7_header);
			if (!flag) break;
		default:
			write(text_pdf_1_4_header);
		}
		getDocument().writeDocumentInfo(this);
		// First free number after the pages; e.g. firstPageObject 3 and three pages give docRes 7,
		// and docRes - 2 = 5 is the last page object passed to drawPageTree.
		int docRes = 1 + firstPageObject + getDocument().getPages().size();
		// With an optimisation setting, the license check runs and an ImageDeduplicator serves as
		// the resource list instead of a plain DocumentResourceList.
		if (getDocument().getOptimization() != null) {
			getDocument().requireLicense(3);
			resources = new ImageDeduplicator(docRes);
			if (flag) {
				resources = new DocumentResourceList(docRes);
			}
		} else {
			resources = new DocumentResourceList(docRes);
		}
		pages.drawPageTree(this, firstPageObject, docRes - 2);
		writePages(docRes);
		resources.prepare();
		// The next object number is recorded before writeRoot, so the trailer's Root reference
		// points at the object writeRoot starts.
		setPagesObjectNumber(nextObjectNumber);
		getDocument().writeRoot(this);
		writeResources(resources);
		this.resources.drawResources(this);
		// Must come after all other objects so the encryption dictionary gets the next number and
		// its offset lands in the xref.
		writeEncryptDict();
		writeXref();
		writeTrailer();
	}

	/**
	 * Writes each page dictionary with its parent tree node and its displayed page number,
	 * restarting numbering when a new section begins.
	 */
	private void writePages(int resourceStart) {
		// Pages are grouped 16 to a page tree node; the node index starts at 2.
		int parentIndex = 2;
		int pageNumber = 1;
		boolean hasSections = (getDocument().getSections().getSectionCount() == 0) ? false : true;

		// With more than 16 pages, node 2 sits above the leaf nodes, so leaves start at 3; e.g. 40
		// pages use parents 3, 4 and 5 for pages 1–16, 17–32 and 33–40.
		if (getDocument().getPages().size() > 16) {
			parentIndex++;
		}
		for (int index = 0; index < getDocument().getPages().size(); index++) {
			// When a page opens a section, numbering restarts at that section's starting page
			// number and then counts up from there.
			if (hasSections && advanceSection(index)) {
				pageNumber = getCurrentSection().getStartingPageNumber();
			}
			getDocument().getPages().getPage(index).propagateIndex(nextObjectNumber);
			getDocument().getPages().getPage(index).writePageDictionary(this, parentIndex, index + 1,
					pageNumber++);
			// After every sixteenth page, later pages move to the next parent node.
			if ((index + 1) % 16 == 0) {
				parentIndex++;
			}
		}
	}

	/**
	 * Number the next writeBeginObject will use; it grows by one in each writeEndObject.
	 */
	public int getObjectNumber() {
		return this.nextObjectNumber;
	}

	public int getObjectNumber(int offset) {
		return this.nextObjectNumber + offset;
	}

	/**
	 * Maps a 1-based page number to its object number, e.g. firstPageObject 3 and page 2 give 4;
	 * out of range it throws GeneratorException, or EmptyDocumentException when there are no pages
	 * at all.
	 */
	public int getPageObject(int pageNumber) {
		if (pageNumber > getDocument().getPages().size() || pageNumber < 1) {
			if (getDocument().getPages().size() > 0) {
				throw new GeneratorException(messages[0]);
			} else {
				throw new EmptyDocumentException(messages[1]);
			}
		} else {
			return this.firstPageObject + pageNumber - 1;
		}
	}

	/**
	 * Arrays over 256 bytes skip the staging buffer: pending bytes are flushed first so stream
	 * order is kept, then bytesWritten is raised directly; an IOException becomes a
	 * GeneratorException.
	 */
	public void write(byte[] data) {
		if (data.length > 256) {
			flushBuffer();
			this.bytesWritten += data.length;
			try {
				this.output.write(data, 0, data.length);
				return;
			} catch (IOException e) {
				throw new GeneratorException(messages[2] + e);
			}
		}
		ensureCapacity(data.length);
		System.arraycopy(data, 0, this.buffer, this.bufferPos, data.length);
		this.bufferPos += data.length;
	}

	/**
	 * Same as write(byte[]) but copies only the first length bytes of data.
	 */
	public void write(byte[] data, int length) {
		if (length > 256) {
			flushBuffer();
			this.bytesWritten += length;
			try {
				this.output.write(data, 0, length);
				return;
			} catch (IOException e) {
				throw new GeneratorException(messages[2] + e);
			}
		}
		ensureCapacity(length);
		System.arraycopy(data, 0, this.buffer, this.bufferPos, length);
		this.bufferPos += length;
	}

	public void write(byte[] data, int offset, int length) {
		if (length > 256) {
			flushBuffer();
			this.bytesWritten += length;
			try {
				this.output.write(data, offset, length);
				return;
			} catch (IOException e) {
				throw new GeneratorException(messages[2] + e);
			}
		}
		ensureCapacity(length);
		System.arraycopy(data, offset, this.buffer, this.bufferPos, length);
		this.bufferPos += length;
	}

	/**
	 * Brackets are delimiters, so no space is written before them and none is needed after.
	 */
	public void writeArrayOpen() {
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = '[';
		this.needSpace = false;
	}

	public void writeArrayClose() {
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = ']';
		this.needSpace = false;
	}

	/**
	 * Records the object's offset before any of its bytes are added, then writes the number; 17
	 * bytes covers ten digits plus the seven-byte header slot.
	 */
	public int writeBeginObject() {
		// The offset is computed as flushed bytes plus pending bytes, which is the position the
		// object number will occupy in the stream.
		objectOffsets.add(new Integer(bytesWritten + this.bufferPos));
		ensureCapacity(0x11);
		writeDecimal(this.nextObjectNumber);
		System.arraycopy(objectHeader, 0, this.buffer, this.bufferPos,
				objectHeader.length);
		this.bufferPos += 7;
		this.needSpace = false;
		return nextObjectNumber;
	}

	/**
	 * Writes the true or false keyword, with a separating space first when the previous token
	 * needs one.
	 */
	public void writeBoolean(boolean value) {
		spaceIfNeeded();
		if (value) {
			ensureCapacity(4);
			System.arraycopy(text_true, 0, this.buffer, this.bufferPos, text_true.length);
			this.bufferPos += 4;
			if (enabled) {
				ensureCapacity(5);
				System.arraycopy(text_false, 0, this.buffer, this.bufferPos,
						text_false.length);
				this.bufferPos += 5;
			}
		} else {
			ensureCapacity(5);
			System.arraycopy(text_false, 0, this.buffer, this.bufferPos,
					text_false.length);
			this.bufferPos += 5;
		}
		this.needSpace = true;
	}

	public void writeDictionaryOpen() {
		ensureCapacity(2);
		this.buffer[this.bufferPos++] = '<';
		this.buffer[this.bufferPos++] = '<';
		this.needSpace = false;
	}

	public void writeDictionaryClose() {
		ensureCapacity(2);
		this.buffer[this.bufferPos++] = '>';
		this.buffer[this.bufferPos++] = '>';
		this.needSpace = false;
	}

	/**
	 * Every writeBeginObject must be paired with this call, since only here does the object number
	 * advance.
	 */
	public void writeEndObject() {
		ensureCapacity(8);
		System.arraycopy(objectFooter, 0, buffer, bufferPos, objectFooter.length);
		bufferPos += 8;
		this.needSpace = false;
		this.nextObjectNumber++;
	}

	/**
	 * Names start with '/', itself a delimiter, so no leading space is checked; the characters are
	 * copied as single bytes without escaping.
	 */
	public void writeName(String name) {
		ensureCapacity(1 + name.length());
		this.buffer[this.bufferPos++] = '/';
		writeNameText(name);
		this.needSpace = true;
	}

	public void writeName(byte[] name) {
		ensureCapacity(1 + name.length);
		this.buffer[this.bufferPos++] = '/';
		System.arraycopy(name, 0, this.buffer, this.bufferPos, name.length);
		this.bufferPos += name.length;
		this.needSpace = true;
	}

	public void writeName(byte[] prefix, String name) {
		ensureCapacity(1 + prefix.length);
		this.buffer[this.bufferPos++] = '/';
		System.arraycopy(prefix, 0, this.buffer, this.bufferPos, prefix.length);
		this.bufferPos += prefix.length;
		writeNameText(name);
		this.needSpace = true;
	}

	/**
	 * Writes a two-byte name such as "/X" from one byte.
	 */
	public void writeName(byte name) {
		ensureCapacity(2);
		this.buffer[this.bufferPos++] = '/';
		this.buffer[this.bufferPos++] = name;
		this.needSpace = true;
	}

	/**
	 * Writes a name made of one prefix byte and the decimal number, e.g. prefix 'F' with 305 gives
	 * "/F305"; leading zeros are dropped and 0 gives "/F0".
	 */
	public void writeName(byte prefix, int number) {
		ensureCapacity(12);
		this.buffer[this.bufferPos++] = '/';
		this.buffer[this.bufferPos++] = prefix;
		boolean started = false;
		int divisor = 100000000;
		// Numbers of nine or more digits are rejected, so at most eight digits follow the prefix
		// and 12 reserved bytes are enough.
		if (number >= divisor) {
			throw new GeneratorException(messages[3]);
		}
		divisor /= 10;
		for (; divisor >= 1; divisor /= 10) {
			byte digit = (byte) (number / divisor);
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			number -= digit * divisor;
		}
		if (!started) {
			this.buffer[this.bufferPos++] = '0';
		}
		this.needSpace = true;
	}

	/**
	 * Copies the given bytes as they are; no '/' is added, so the data must already hold the full
	 * name.
	 */
	public void writeName(byte[] data, int offset, int length) {
		ensureCapacity(length);
		write(data, offset, length);
		this.needSpace = true;
	}

	public void writeNull() {
		spaceIfNeeded();
		ensureCapacity(4);
		System.arraycopy(text_null, 0, this.buffer, this.bufferPos, text_null.length);
		this.bufferPos += 4;
		this.needSpace = true;
	}

	/**
	 * Writes a signed decimal integer with leading zeros suppressed; e.g. -42 writes '-', then
	 * divisor 10 yields "42".
	 */
	public void writeNumber(int value) {
		boolean flag = enabled;
		spaceIfNeeded();
		int divisor = 1000000000;
		ensureCapacity(11);
		if (value < 0) {
			value = -value;
			this.buffer[this.bufferPos++] = '-';
		}
		// The starting divisor is picked from the magnitude to skip zero digits; values from 10000
		// up to 999999 start at 100000, and larger values at 1000000000, with the started flag
		// dropping the extra leading zeros.
		if (!flag && value < 10) {
			divisor = 1;
		} else if (!flag && value < 100) {
			divisor = 10;
		} else if (!flag && value < 1000) {
			divisor = 100;
		} else if (!flag && value < 10000) {
			divisor = 1000;
		} else if (!flag && value < 1000000) {
			divisor = 100000;
		}
		boolean started = false;
		for (; divisor >= 1; divisor /= 10) {
			byte digit = (byte) (value / divisor);
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			value -= digit * divisor;
		}
		if (!started) {
			this.buffer[this.bufferPos++] = '0';
		}
		this.needSpace = true;
	}

	/**
	 * Short version of writeNumber: a short has at most five digits, so the divisor starts at
	 * 10000 at most.
	 */
	public void writeNumber(short number) {
		boolean flag = enabled;
		spaceIfNeeded();
		int divisor = 10000;
		ensureCapacity(11);
		int value = number;
		if (number < 0) {
			value = -value;
			this.buffer[this.bufferPos++] = '-';
		}
		if (!flag && value < 10) {
			divisor = 1;
		} else if (!flag && value < 100) {
			divisor = 10;
		} else if (!flag && value < 1000) {
			divisor = 100;
		} else if (!flag && value < 10000) {
			divisor = 1000;
		}
		boolean started = false;
		for (; divisor >= 1; divisor /= 10) {
			byte digit = (byte) (value / divisor);
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			value -= digit * divisor;
		}
		if (!started) {
			this.buffer[this.bufferPos++] = '0';
		}
		this.needSpace = true;
	}

	/**
	 * Writes already formatted number bytes, adding only the separating space.
	 */
	public void writeNumber(byte[] data, int offset, int length) {
		spaceIfNeeded();
		write(data, offset, length);
		this.needSpace = true;
	}

	/**
	 * Writes the value rounded toward zero to two decimals with trailing zeros removed; e.g. 12.5
	 * gives value 1250, divisor 1000, digits "12", then remainder 50 gives ".5".
	 */
	public void writeNumber(float number) {
		boolean flag = enabled;
		spaceIfNeeded();
		ensureCapacity(10);
		// Written with two decimal places.
		int value = (int) (number * 100.0F);
		boolean started = false;
		if (value < 0) {
			value = -value;
			this.buffer[this.bufferPos++] = '-';
		}
		int divisor = 100000000;
		if (!flag && value < 10) {
			divisor = 10;
		} else if (!flag && value < 100) {
			divisor = 10;
		} else if (!flag && value < 1000) {
			divisor = 100;
		} else if (!flag && value < 10000) {
			divisor = 1000;
		} else if (!flag && value < 100000) {
			divisor = 10000;
		} else if (!flag && value < 1000000) {
			divisor = 100000;
		} else if (!flag && value < 10000000) {
			divisor = 1000000;
		} else if (!flag && value < 100000000) {
			divisor = 10000000;
		} else if (!flag && value < 1000000000) {
			divisor = 100000000;
		} else {
			throw new GeneratorException(messages[6]);
		}
		// The integer part is emitted while the divisor is at least 100, since the last two digits
		// of value are the hundredths.
		for (; divisor >= 100; divisor /= 10) {
			int digit = value / divisor;
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			value -= digit * divisor;
		}
		// A decimal point appears only when a fractional remainder is left, so 3.0 is written as
		// "3".
		if (value > 0) {
			this.buffer[this.bufferPos++] = '.';
		}
		while (value > 0) {
			int digit = value / divisor;
			this.buffer[this.bufferPos++] = (byte) (digit + '0');
			started = true;
			value -= digit * divisor;
			divisor /= 10;
		}
		if (!started) {
			this.buffer[this.bufferPos++] = '0';
		}
		this.needSpace = true;
	}

	public void writeNumber0() {
		spaceIfNeeded();
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = '0';
		this.needSpace = true;
	}

	public void writeNumber1() {
		spaceIfNeeded();
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = '1';
		this.needSpace = true;
	}

	/**
	 * Writes a colour component in the range 0 to 1 with up to four decimals: values at or below 0
	 * give "0", at or above 1 give "1", and e.g. 0.25 gives value 2500 and ".25".
	 */
	public void writeNumberColor(float number) {
		boolean flag = enabled;
		spaceIfNeeded();
		int divisor = 1000;
		int value = (int) (number * 10000.0F);
		ensureCapacity(5);
		if (value <= 0) {
			this.buffer[this.bufferPos++] = '0';
			if (!flag) {
				this.needSpace = true;
				return;
			}
		}
		if (value >= 10000) {
			this.buffer[this.bufferPos++] = '1';
			if (!flag) {
				this.needSpace = true;
				return;
			}
		}
		boolean started = false;
		// The integer 0 is omitted, so fractions are written with a leading '.' only.
		this.buffer[this.bufferPos++] = '.';
		boolean skipCheck = flag;
		while (skipCheck || value > 0) {
			skipCheck = false;
			byte digit = (byte) (value / divisor);
			this.buffer[this.bufferPos++] = (byte) (digit + '0');
			started = true;
			value -= digit * divisor;
			divisor /= 10;
		}
		if (!started) {
			this.bufferPos--;
			this.buffer[this.bufferPos++] = '0';
		}
		this.needSpace = true;
	}

	public void writeNumberNeg1() {
		spaceIfNeeded();
		ensureCapacity(2);
		this.buffer[this.bufferPos++] = '-';
		this.buffer[this.bufferPos++] = '1';
		this.needSpace = true;
	}

	public void writeReferenceShallow(int objectNumber) {
		writeReference(objectNumber);
	}

	/**
	 * Writes an indirect reference: the object number without leading zeros, then the fixed
	 * four-byte suffix; 18 reserved bytes cover ten digits, the suffix and spare room.
	 */
	public void writeReference(int objectNumber) {
		boolean flag = enabled;
		spaceIfNeeded();
		int divisor = 1000000000;
		ensureCapacity(18);
		if (!flag && objectNumber < 10) {
			divisor = 1;
		} else if (!flag && objectNumber < 100) {
			divisor = 10;
		} else if (!flag && objectNumber < 1000) {
			divisor = 100;
		} else if (!flag && objectNumber < 10000) {
			divisor = 1000;
		} else if (!flag && objectNumber < 100000) {
			divisor = 10000;
		} else if (!flag && objectNumber < 1000000) {
			divisor = 100000;
		}
		boolean started = false;
		for (; divisor >= 1; divisor /= 10) {
			byte digit = (byte) (objectNumber / divisor);
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			objectNumber -= digit * divisor;
		}
		if (!started) {
			this.buffer[this.bufferPos++] = '0';
		}
		System.arraycopy(referenceSuffix, 0, this.buffer, this.bufferPos, referenceSuffix.length);
		this.bufferPos += 4;
		this.needSpace = true;
	}

	public void writeStream(byte[] data, int length) {
		writeStream(data, 0, length);
	}

	/**
	 * Writes the stream keyword, flushes so the payload follows in order, writes the payload
	 * (directly when over 256 bytes), then endstream.
	 */
	public void writeStream(byte[] data, int offset, int length) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		write(data, offset, length);
		ensureCapacity(10);
		System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
		bufferPos += 10;
	}

	/**
	 * The data writes itself to the raw stream, so bytesWritten is raised here by its size to keep
	 * later offsets correct.
	 */
	public void writeStream(BufferedData data) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		data.writeTo(this.output);
		this.bytesWritten += data.size();
		// The buffer was just flushed and is at least 1024 bytes, so the footer can be placed at
		// index 0 and bufferPos set to its length.
		System.arraycopy(streamFooter, 0, buffer, 0, streamFooter.length);
		bufferPos = 10;
	}

	public void writeBytesFooter(byte[] data, int length) {
		writeBytesFooterRange(data, 0, length);
	}

	/**
	 * Encrypts the payload with a key reset for the current object number and writes the
	 * ciphertext straight to the stream between stream and endstream.
	 */
	public void writeBytesFooterRange(byte[] data, int offset, int length) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		this.encrypter.reset(this.nextObjectNumber);
		this.encrypter.encrypt(this.output, data, offset, length);
		// Account for the extra bytes added by the encrypter.
		this.bytesWritten += length + 16 + (16 - length % 16);
		ensureCapacity(10);
		System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
		bufferPos += 10;
	}

	public void writeBytesHeader(byte[] data, int length) {
		writeBytesRange(data, 0, length);
	}

	/**
	 * Same layout as writeStream, with the payload written unencrypted.
	 */
	public void writeBytesRange(byte[] data, int offset, int length) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		write(data, offset, length);
		ensureCapacity(10);
		System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
		bufferPos += 10;
	}

	/**
	 * Returns the compressed byte count so the caller can state the stream length.
	 */
	public int writeStreamWithCompression(byte[] data, int length) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		int compressedLength = 0;
		Deflater deflater = new Deflater();
		deflater.setInput(data, 0, length);
		// finish() drains all deflated bytes into output without closing it, so the writer can go
		// on using the stream.
		DeflaterOutputStream stream = new DeflaterOutputStream(output, deflater);
		try {
			stream.finish();
		} catch (IOException e) {
			throw new GeneratorException(messages[4] + e);
		}
		// The Deflater's output total gives the number of compressed bytes written, which the
		// staging buffer never saw.
		compressedLength = deflater.getTotalOut();
		this.bytesWritten += compressedLength;
		System.arraycopy(streamFooter, 0, buffer, 0, streamFooter.length);
		bufferPos = 10;
		return compressedLength;
	}

	/**
	 * Writes a literal string: each character is first mapped to one byte; if any maps to 0, the
	 * whole string is rewritten as UTF-16BE after a 0xFE 0xFF mark.
	 */
	public void writeText(String text) {
		boolean flag = enabled;
		// Room for the worst case: two bytes per character in UTF-16, each possibly escaped to
		// two, plus parentheses and mark.
		ensureCapacity((text.length() * 4) + 4);
		this.buffer[this.bufferPos++] = '(';
		int start = this.bufferPos;
		boolean needsUnicode = false;
		boolean skipCheck = flag;
		for (int index = 0; skipCheck || index < text.length(); index++) {
			skipCheck = false;
			byte value = toPdfByte(text.charAt(index));
			if (value == 0) {
				needsUnicode = true;
				if (!flag) break;
			}
			writeEscapedByte(value);
		}
		// Rewrite as UTF-16BE with a byte order mark when a character has no single-byte form.
		if (needsUnicode) {
			// Rewinds to just after '(' so the single-byte attempt is overwritten; e.g. "A"
			// becomes FE FF 00 41.
			this.bufferPos = start;
			this.buffer[this.bufferPos++] = -2;
			this.buffer[this.bufferPos++] = -1;
			for (int index = 0; index < text.length(); index++) {
				writeEscapedByte((byte) (text.charAt(index) >> 8));
				writeEscapedByte((byte) text.charAt(index));
			}
		}
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = false;
	}

	/**
	 * Turns a signed byte into 0..255, e.g. -1 becomes 255.
	 */
	private static int toUnsigned(byte value) {
		int result = value;
		if (result < 0) {
			result += 256;
		}
		return result;
	}

	/**
	 * Wraps the bytes in parentheses after a 0xFE 0xFF mark, writing two escaped bytes per input
	 * byte; the boolean parameter is not read.
	 */
	public void writeBytesFlagged(byte[] data, boolean unused) {
		ensureCapacity((data.length * 4) + 4);
		this.buffer[this.bufferPos++] = '(';
		this.buffer[this.bufferPos++] = -2;
		this.buffer[this.bufferPos++] = -1;
		boolean skipCheck = enabled;
		for (int index = 0; skipCheck || index < data.length; index++) {
			skipCheck = false;
			writeEscapedByte((byte) (data[index] >> 8));
			writeEscapedByte(data[index]);
		}
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = false;
	}

	public void onSectionStart(int value) {
		writeNumber(value);
	}

	/**
	 * Escapes each byte and wraps the result in parentheses; two bytes are reserved per input byte
	 * for escapes.
	 */
	public void writeText(byte[] data) {
		ensureCapacity((data.length * 2) + 2);
		this.buffer[this.bufferPos++] = '(';
		boolean skipCheck = enabled;
		for (int index = 0; skipCheck || index < data.length; index++) {
			skipCheck = false;
			writeEscapedByte(data[index]);
		}
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = false;
	}

	/**
	 * Copies the range with no parentheses or escaping.
	 */
	public void writeTextRawWithoutEncryption(byte[] data, int offset, int length) {
		ensureCapacity((data.length * 2) + 2);
		write(data, offset, length);
		this.needSpace = false;
	}

	public void writeTextWithoutEncryption(byte[] data) {
		ensureCapacity((data.length * 2) + 2);
		this.buffer[this.bufferPos++] = '(';
		boolean skipCheck = enabled;
		for (int index = 0; skipCheck || index < data.length; index++) {
			skipCheck = false;
			writeEscapedByte(data[index]);
		}
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = false;
	}

	/**
	 * Pushes pending bytes to the stream, so callers that write to output directly keep byte order
	 * and offsets right.
	 */
	public void prepare() {
		flushBuffer();
	}

	public void writeByte(byte value) {
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = value;
	}

	public int getPosition() {
		return 2;
	}

	private void writeSpace() {
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = 0x20;
	}

	private void writeNewline() {
		ensureCapacity(1);
		this.buffer[this.bufferPos++] = '\n';
	}

	private void writeNameText(String text) {
		ensureCapacity(text.length());
		boolean skipCheck = enabled;
		for (int index = 0; skipCheck || index < text.length(); index++) {
			skipCheck = false;
			this.buffer[this.bufferPos++] = (byte) text.charAt(index);
		}
	}

	/**
	 * Adds one space only when the previous token left needSpace set, keeping adjacent numbers and
	 * keywords apart.
	 */
	private void spaceIfNeeded() {
		if (this.needSpace) {
			writeSpace();
		}
	}

	/**
	 * After this returns, at least length bytes are free; e.g. bufferPos 1020 and a request of 8
	 * forces a flush, while a request of 5000 also swaps in a 5000-byte buffer.
	 */
	void ensureCapacity(int length) {
		if (length + this.bufferPos > buffer.length) {
			flushBuffer();
			if (length > buffer.length) {
				buffer = new byte[length];
			}
		}
	}

	/**
	 * Moving the pending count into bytesWritten keeps bytesWritten + bufferPos equal to the
	 * stream position across flushes.
	 */
	void flushBuffer() {
		this.bytesWritten += this.bufferPos;
		try {
			this.output.write(this.buffer, 0, this.bufferPos);
		} catch (IOException e) {
			throw new GeneratorException(messages[2] + e);
		}
		// the emptied keyword arrays are skipped by their fixed width: leave zero bytes there, not earlier output
		java.util.Arrays.fill(this.buffer, 0, this.bufferPos, (byte) 0);
		this.bufferPos = 0;
	}

	/**
	 * Writes the xref header with the object count (nextObjectNumber), then one entry per recorded
	 * offset in object order.
	 */
	private void writeXref() {
		// Taken before any xref byte is added, so startxref points at the start of this section.
		this.xrefOffset = this.bytesWritten + this.bufferPos;
		write(xrefHeader);
		writeDecimal(this.nextObjectNumber);
		write(xrefSectionHeader);
		for (int index = 0; index < objectOffsets.size(); index++) {
			writeXrefEntry(((Integer) objectOffsets.get(index)).intValue());
		}
	}

	/**
	 * E.g. offset 1234 is written as "0000001234", followed by the fixed entry tail.
	 */
	private void writeXrefEntry(int offset) {
			ensureCapacity(10);
			// Offsets are written as ten zero-padded digits.
			for (int divisor = 1000000000; divisor >= 1; divisor /= 10) {
				byte digit = (byte) (offset / divisor);
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				offset -= digit * divisor;
			}
			write(text__00000_n_);
	}

	/**
	 * Unsigned decimal without a leading space and without setting needSpace, used for object
	 * numbers in headers and the xref count.
	 */
	private void writeDecimal(int value) {
		boolean flag = enabled;
		int divisor = 1000000000;
		ensureCapacity(10);
		if (!flag && value < 10) {
			divisor = 1;
		} else if (!flag && value < 100) {
			divisor = 10;
		} else if (!flag && value < 1000) {
			divisor = 100;
		} else if (!flag && value < 10000) {
			divisor = 1000;
		} else if (!flag && value < 1000000) {
			divisor = 100000;
		}
		boolean started = false;
		for (; divisor >= 1; divisor /= 10) {
			byte digit = (byte) (value / divisor);
			if (started || digit > 0) {
				this.buffer[this.bufferPos++] = (byte) (digit + '0');
				started = true;
			}
			value -= digit * divisor;
		}
	}

	/**
	 * Stores the dictionary's object number through setInfoObjectNumber so the trailer can
	 * reference it.
	 */
	private void writeEncryptDict() {
		if (this.security != null) {
			setInfoObjectNumber(writeBeginObject());
			this.security.draw(this, this.encrypter);
			writeEndObject();
		}
	}

	/**
	 * Closes the file: trailer dictionary, startxref with the recorded offset, the end marker,
	 * then a final flush so every buffered byte reaches the stream.
	 */
	private void writeTrailer() {
		write(trailerHeader);
		writeDictionaryOpen();
		writeName(trailerSizeKey);
		// Size is the next unused object number, i.e. one more than the last object written.
		writeNumber(getObjectNumber(0));
		writeName(trailerRootKey);
		writeReference(getPagesObjectNumber());
		writeName(trailerInfoKey);
		// Info is referenced as object 1, the number available when writeDocumentInfo runs first
		// in draw().
		writeReference(1);
		if (this.security != null) {
			writeName(trailerEncryptKey);
			writeReference(getInfoObjectNumber());
		}
		// The file id is written twice as the two ID entries, the same bytes that seeded the
		// encrypter.
		writeName(idKey);
		writeArrayOpen();
		writeHexString(fileIdBytes);
		writeHexString(fileIdBytes);
		writeArrayClose();
		writeDictionaryClose();
		write(startXrefText);
		writeNumber(this.xrefOffset);
		write(endOfFileText);
		flushBuffer();
	}

	/**
	 * Hex strings need two characters per byte plus the angle brackets, which is what is reserved.
	 */
	private void writeHexString(byte[] data) {
		ensureCapacity((data.length * 2) + 2);
		this.buffer[this.bufferPos++] = '<';
		boolean skipCheck = enabled;
		for (int index = 0; skipCheck || index < data.length; index++) {
			skipCheck = false;
			writeHexByte(data[index]);
		}
		this.buffer[this.bufferPos++] = '>';
		this.needSpace = false;
	}

	/**
	 * Splits the unsigned byte into high and low nibbles, e.g. 0x3C gives 3 and 12, written "3c".
	 */
	private void writeHexByte(byte value) {
		int unsigned = toUnsigned(value);
		writeHexDigit((byte) (unsigned / 16));
		writeHexDigit((byte) (unsigned % 16));
	}

	/**
	 * Digits under 10 become '0'..'9'; larger ones are offset from 'W' to land on lowercase
	 * letters.
	 */
	private void writeHexDigit(byte value) {
		int digit = toUnsigned(value);
		if (digit < 10) {
			this.buffer[this.bufferPos++] = (byte) (digit + '0');
			if (!enabled) {
				return;
			}
		}
		// 'W' + 10 is 'a'
		this.buffer[this.bufferPos++] = (byte) (digit + 'W');
	}

	/**
	 * Sums pending bytes and the size of output read as a ByteArrayOutputStream.
	 */
	public int getLength() {
		return bufferPos
				+ ((output != null) ? ((ByteArrayOutputStream) output).size()
						: 0);
	}

	/**
	 * Keeps only the low eight bits of each character.
	 */
	private byte[] toBytes(String text) {
		boolean flag = enabled;
		byte[] result = new byte[text.length()];
		boolean skipCheck = flag;
		for (int index = 0; skipCheck || index < result.length; index++) {
			skipCheck = false;
			result[index] = (byte) text.charAt(index);
		}
		return result;
	}

	/**
	 * Writes one byte of a literal string: parentheses and backslash get a backslash prefix, and
	 * newline, carriage return, tab, backspace and form feed become \n, \r, \t, \b and \f. Callers
	 * must reserve two bytes per input byte, since no capacity check is made here.
	 */
	public void writeEscapedByte(byte value) {
		boolean flag = enabled;
		switch (value) {
		case 0x28:
		case 0x29:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) value;
			if (!flag) break;
		case 0x0A:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) 'n';
			if (!flag) break;
		case 0x0D:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) 'r';
			if (!flag) break;
		case 0x09:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) 't';
			if (!flag) break;
		case 0x08:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) 'b';
			if (!flag) break;
		case 0x0C:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) 'f';
			if (!flag) break;
		case 0x5C:
			this.buffer[this.bufferPos++] = (byte) '\\';
			this.buffer[this.bufferPos++] = (byte) '\\';
			if (!flag) break;
			this.buffer[this.bufferPos++] = (byte) value;
			break;
		default:
			this.buffer[this.bufferPos++] = (byte) value;
			break;
		}
	}

	/**
	 * Writes the text as a parenthesised string, escaping carriage returns, parentheses and
	 * backslashes, and sets needSpace afterwards.
	 */
	public void writeComment(String text) {
		ensureCapacity(2 + text.length());
		this.buffer[this.bufferPos++] = '(';
		escapeString(text);
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = true;
	}

	/**
	 * The bytes go inside the parentheses unescaped, so the caller supplies content already valid
	 * inside a string.
	 */
	public void writeBytesRaw(byte[] data) {
		ensureCapacity(2 + data.length);
		this.buffer[this.bufferPos++] = '(';
		System.arraycopy(data, 0, this.buffer, this.bufferPos, data.length);
		this.bufferPos += data.length;
		this.buffer[this.bufferPos++] = ')';
		this.needSpace = true;
	}

	/**
	 * Appends the four bytes "true" with no space check and no change to needSpace.
	 */
	public void finish() {
		ensureCapacity(4);
		this.buffer[this.bufferPos++] = 't';
		this.buffer[this.bufferPos++] = 'r';
		this.buffer[this.bufferPos++] = 'u';
		this.buffer[this.bufferPos++] = 'e';
	}

	/**
	 * Escapes only carriage return, parentheses and backslash; other characters are truncated to
	 * one byte and copied.
	 */
	private void escapeString(String text) {
		boolean flag = enabled;
		ensureCapacity(text.length() * 2);
		boolean skipCheck = flag;
		for (int index = 0; skipCheck || index < text.length(); index++) {
			skipCheck = false;
			byte value = (byte) text.charAt(index);
			switch (value) {
			case 0x0D:
				this.buffer[this.bufferPos++] = (byte) '\\';
				this.buffer[this.bufferPos++] = (byte) 'r';
				if (!flag) break;
			case 0x28:
			case 0x29:
			case 0x5C:
				this.buffer[this.bufferPos++] = (byte) '\\';
				this.buffer[this.bufferPos++] = (byte) value;
				if (!flag) break;
			default:
				this.buffer[this.bufferPos++] = (byte) value;
				break;
			}
		}
	}

	/**
	 * Flips a one-character array with 0x43; longer or empty arrays come back unchanged.
	 */
	private static char[] encodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x43;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5, then interns the resulting
	 * string.
	 */
	private static String decodeString(char[] chars) {
		for (int index = 0; chars.length > index; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 0x0A;
				break;
			case 1:
				key = 0x6A;
				break;
			case 2:
				key = 0x34;
				break;
			case 3:
				key = 0x7B;
				break;
			default:
				key = 0x43;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
