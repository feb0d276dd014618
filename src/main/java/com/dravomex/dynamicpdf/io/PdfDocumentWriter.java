/*
 * Serializes a Document to PDF by building each object's body in memory and sending it to the
 * output stream only at the end. draw drives the run: it writes the version header straight to
 * output, then has the document, page tree, pages, root, resources and optional encryption object
 * emit themselves through this writer's token methods. Each token method appends bytes to the
 * current buffer, and addRawSegment cuts the bytes since segmentStart into the body of the object
 * opened by writeBeginObject, with references and streams added to that body as separate pieces.
 * Objects are numbered in the order their writeBeginObject/writeEndObject pairs run, and each
 * carries the level taken from objectOrder when objectTable.sortedView builds the final layout.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class PdfDocumentWriter extends DocumentWriter {

	/**
	 * Resource writer chosen in draw: an ImageDeduplicator when the document has optimization
	 * settings, otherwise an ObjectTable2; null until draw runs.
	 */
	private ObjectTable2 resources;
	/**
	 * Entry whose body receives segments between writeBeginObject and writeEndObject; it is null
	 * outside such a pair, so segment, reference and stream calls must come inside one.
	 */
	ObjectEntry currentObject;
	private ObjectTable objectTable;
	/**
	 * Object number of page 1; pages take consecutive numbers from here, right after the page tree
	 * nodes.
	 */
	private int firstPageObject;
	/**
	 * Entry most recently closed by writeEndObject; writePages feeds it to pageOffsets after each
	 * page dictionary.
	 */
	private ObjectEntry lastObject;

	/**
	 * Number the next writeBeginObject will use; it starts at 0 and rises by one at each
	 * writeEndObject.
	 */
	private int objectNumber;
	/**
	 * Set after a token that needs whitespace before the next number, boolean, null or reference;
	 * brackets, dictionary marks and string parentheses clear it because they separate tokens by
	 * themselves.
	 */
	boolean needsSeparator;
	private OutputStream output;
	Security security;
	private Encrypter encrypter;
	/**
	 * Level stamped on each new entry; draw switches it between groups of objects before each
	 * group is written.
	 */
	private int objectOrder;
	/**
	 * Priority stamped on each new entry; the stream writers later OR bit 128 into it.
	 */
	private byte objectFlags;
	private String idSeed;
	private byte[] idBytes;
	/**
	 * Filled buffers kept in order, with their used lengths in bufferLengths, so raw segments cut
	 * from them stay backed by an array that is no longer written to.
	 */
	private byte[][] buffers;
	private int[] bufferLengths;
	private int bufferCount;
	/**
	 * Current write buffer; bytes from segmentStart to position are not yet in any object's body.
	 */
	byte[] buffer;
	int position;
	int segmentStart;
	/**
	 * Size of the next buffer ensureCapacity allocates; it grows by SEGMENT_SIZE after each
	 * switch.
	 */
	private int bufferCapacity;
	private static final int INITIAL_BUFFER_SIZE = 1 << 12;
	private static final int SEGMENT_SIZE = 1 << 12;
	/**
	 * Bytes of stream data held outside the buffers, added up by the stream writers.
	 */
	int streamBytes;
	/**
	 * Sum of the lengths of allocated buffers; it starts at the size of the first buffer and grows
	 * with each new one.
	 */
	private int flushedBytes;
	/**
	 * Built in writePages with one node per page, each holding the last object that page's
	 * dictionary closed.
	 */
	private HuffmanCodeTree pageOffsets;

	public PdfDocumentWriter(OutputStream output, Document doc) {
		super(doc);
		this.objectNumber = 0;
		this.lastObject = null;
		this.needsSeparator = false;
		this.currentObject = null;
		this.objectOrder = Integer.MIN_VALUE;
		this.objectFlags = (byte) 0;
		// idBytes hold the seed's default-charset bytes; the millisecond time makes the id differ
		// between runs, and draw passes these bytes to security.getEncrypter.
		this.idSeed = strings[5] + System.currentTimeMillis();
		this.idBytes = idSeed.getBytes();
		this.buffers = new byte[3][];
		this.bufferLengths = new int[3];
		this.bufferCount = 0;
		buffer = new byte[SEGMENT_SIZE];
		bufferCapacity = 2 * INITIAL_BUFFER_SIZE;
		this.streamBytes = 0;
		this.flushedBytes = INITIAL_BUFFER_SIZE;
		this.pageOffsets = null;
		this.output = output;
		this.security = doc.getSecurity();
		objectTable = new ObjectTable(getDocument().getPages().size());
	}

	public DocumentResourceList getResources() {
		return resources;
	}

	/**
	 * Runs the whole generation once; the order of steps matters because later steps read numbers
	 * and entries the earlier ones recorded, such as setPagesObjectNumber before writeRoot and
	 * pageOffsets after writePages.
	 */
	public void draw() {
		boolean forceInline = ObjectEntry.strictMode;
		// Encryption needs license level 3 and an encrypter keyed with this writer's id bytes,
		// created before any object is written.
		if (security != null) {
			getDocument().requireLicense(3);
			encrypter = security.getEncrypter(idBytes);
		}
		PageList pages = getDocument().getPages();
		// Page tree nodes take the numbers before the pages; e.g. getNodeCount() = 3 makes page 1
		// object 4 and page 2 object 5.
		firstPageObject = 1 + pages.getNodeCount();
		for (int i = 0; (forceInline && i == 0)
				|| i < pages.size(); i++) {

			// Pages that carry an imported PDF page get their object number registered before any
			// object is written.
			if (pages.getPage(i).getPdfPage() != null) {
				registerPageObject(pages.getPage(i), firstPageObject + i);
			}
		}

		// file header matching the requested PDF version
		try {
			// The header is the only part written straight to output; a version value outside 13
			// to 17 falls back to the 1.4 header.
			switch (getDocument().getPdfVersion().getValue()) {
			case 14:
				output.write(text_pdf_1_4_header, 0, text_pdf_1_4_header.length);
				if (forceInline == false) {
					break;
				}
			case 13:
				output.write(text_pdf_1_3_header, 0, text_pdf_1_3_header.length);
				if (forceInline == false) {
					break;
				}
			case 15:
				output.write(text_pdf_1_5_header, 0, text_pdf_1_5_header.length);
				if (forceInline == false) {
					break;
				}
			case 16:
				output.write(text_pdf_1_6_header, 0, text_pdf_1_6_header.length);
				if (forceInline == false) {
					break;
				}
			case 17:
				output.write(text_pdf_1_7_header, 0, text_pdf_1_7_header.length);
				if (forceInline == false) {
					break;
				}
			default:
				output.write(text_pdf_1_4_header, 0, text_pdf_1_4_header.length);
				if (forceInline == false) {
					break;
				}
			}
		} catch (IOException e) {
			throw new GeneratorException(strings[4] + e);
		}
		// First number after the pages, leaving one number free between the last page and it; e.g.
		// firstPageObject 4 and 3 pages give 8, with pages 4 to 6 and 7 between.
		int contentsStartId = firstPageObject + getDocument().getPages().size()
				+ 1;
		// Optimization settings select ImageDeduplicator and also need license level 3.
		boolean optimized = getDocument().getOptimization() != null;
		if (optimized) {
			getDocument().requireLicense(3);
			resources = new ImageDeduplicator(contentsStartId, getDocument()
					.getPages().size());
		}
		if (!optimized || forceInline) {
			resources = new ObjectTable2(contentsStartId, getDocument()
					.getPages().size());
		}
		// Objects begun while MAX_VALUE - 2 is set are document info, page tree, pages and the
		// resource objects drawn later; the root, what writeResources writes and the encryption
		// object get MAX_VALUE - 1, and writePages overrides the page objects' levels.
		objectOrder = Integer.MAX_VALUE - 2;
		getDocument().writeDocumentInfo(this);
		// The page tree receives firstPageObject and contentsStartId - 2, the first and last page
		// object numbers (4 and 6 in the example above).
		pages.drawPageTree(this,
				firstPageObject, contentsStartId - 2);
		objectOrder = Integer.MAX_VALUE - 2;
		writePages(contentsStartId);
		objectOrder = Integer.MAX_VALUE - 1;
		// Records the object number reached after all pages, just before the root is written;
		// getCurrentEntry looks that entry up again.
		setPagesObjectNumber(objectNumber);
		getDocument().writeRoot(this);
		writeResources(resources);
		objectOrder = Integer.MAX_VALUE - 2;
		resources.draw(this);
		// Indices are assigned only once every page and resource object exists.
		pageOffsets.assignIndices();
		objectOrder = Integer.MAX_VALUE - 1;
		writeEncryption();
		// The layout is built after the last object, so every entry's body and level is final;
		// signature positions are computed after it and before any byte goes out.
		DocumentLayout documentData = objectTable.sortedView(this);
		if (getObjectEntries() != null && getObjectEntries().length > 0) {
			computeObjectOffsets();
		}
		documentData.writeTo(output);
	}

	/**
	 * For each signature, the entry numbered getSizeEstimate() gives the base: 18 plus the digit
	 * count of its object number plus its getRefCount(); e.g. object 12 with ref count 1000 gives
	 * 1020, and 8192 contents bytes then give a field index of 9222.
	 */
	private void computeObjectOffsets() {
		SignatureSettings[] sigs = getObjectEntries();
		for (int i = 0; (ObjectEntry.strictMode && i == 0) || i < sigs.length; i++) {
			ObjectEntry entry = objectTable.getObject(sigs[i].getSizeEstimate());
			int pageIndex = 18 + Integer.toString(entry.getObjectNumber()).length()
					+ entry.getRefCount();
			sigs[i].setPageIndex(pageIndex);
			int fieldIndex = pageIndex + sigs[i].getContentsSize() + 10;
			sigs[i].setFieldIndex(fieldIndex);
		}

	}

	/**
	 * Writes one page dictionary per page in order, numbering pages from 1 and tracking the page
	 * label across sections.
	 */
	private void writePages(int contentsStartId) {
		boolean forceInline = ObjectEntry.strictMode;
		int pageCount = getDocument().getPages().size();
		pageOffsets = new HuffmanCodeTree(pageCount);
		// With sections present, whenever advanceSection(i) returns true the label restarts at the
		// current section's starting page number.
		boolean useSections = getDocument().getSections().getSectionCount() == 0 ? false
				: true;
		int pageId = firstPageObject;
		int depth = 1;
		int resourceId = contentsStartId;
		int currentPageLabel = 1;
		int pageOrder = Integer.MIN_VALUE;
		boolean skipFirstCheck = false;
		// depth starts at 2 for more than 16 pages and rises after every 16th page; e.g. 40 pages
		// get 2 for pages 1 to 16, 3 for 17 to 32 and 4 for 33 to 40, while 16 or fewer pages all
		// get 1.
		if (getDocument().getPages().size() > 16) {
			depth++;
			skipFirstCheck = forceInline;
		}
		for (int i = 0; (skipFirstCheck && i == 0)
				|| i < getDocument().getPages().size();) {
			if (useSections) {
				if (advanceSection(i)) {
					currentPageLabel = getCurrentSection()
							.getStartingPageNumber();
				}
			}
			// i is incremented first, so the page at index i - 1 is written with the one-based
			// number i.
			i++;
			getDocument().getPages().getPage(i - 1).propagateIndex(objectNumber);
			getDocument().getPages().getPage(i - 1).writePageDictionary(this, depth,
					i, currentPageLabel);
			pageOffsets.addNode(lastObject);
			// Page object levels: page 1's object gets MAX_VALUE, the following pages get
			// MIN_VALUE, MIN_VALUE + 1 and so on, which keeps their relative order.
			if (i == 1) {
				objectTable.getObject(pageId++).setLevel(Integer.MAX_VALUE);
				if (forceInline) {
					objectTable.getObject(pageId++).setLevel(pageOrder);
					pageOrder++;
				}
			} else {
				objectTable.getObject(pageId++).setLevel(pageOrder);
				pageOrder++;
			}
			// Called once per page, after that page's objects are written.
			resources.finalizePage();
			currentPageLabel++;
			if (i % 16 == 0) {
				depth++;
			}
		}
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	/**
	 * Number the object begun offset objects from now will get, usable for references to objects
	 * not yet begun.
	 */
	public int getObjectNumber(int offset) {
		return objectNumber + offset;
	}

	/**
	 * Maps a one-based page number to its object number, e.g. page 3 with firstPageObject 4 gives
	 * 6; out-of-range pages throw GeneratorException, or EmptyDocumentException when the document
	 * has no pages.
	 */
	public int getPageObject(int page) {
		if (page <= getDocument().getPages().size() && page >= 1) {
			return firstPageObject + page - 1;
		} else {
			if (getDocument().getPages().size() > 0) {
				throw new GeneratorException(strings[1]);
			} else {
				throw new EmptyDocumentException(strings[2]);
			}
		}
	}

	/**
	 * The write overloads reserve room before copying because ensureCapacity may switch to a new
	 * buffer and reset position.
	 */
	public void write(byte[] text) {
		ensureCapacity(text.length);
		System.arraycopy(text, 0, buffer, position, text.length);
		position += text.length;
	}

	public void write(byte[] text, int length) {
		ensureCapacity(length);
		System.arraycopy(text, 0, buffer, position, length);
		position += length;
	}

	public void write(byte[] text, int offset, int length) {
		ensureCapacity(length);
		System.arraycopy(text, offset, buffer, position, length);
		position += length;
	}

	public void writeArrayClose() {
		ensureCapacity(1);
		buffer[position++] = 93;
		needsSeparator = false;
	}

	public void writeArrayOpen() {
		ensureCapacity(1);
		buffer[position++] = 91;
		needsSeparator = false;
	}

	/**
	 * Opens the entry for the current objectNumber with the current order and flags; the number
	 * advances only in writeEndObject, so each begin needs its matching end before the next begin.
	 */
	public int writeBeginObject() {
		currentObject = objectTable.getOrCreateObject(objectNumber);
		currentObject.setLevel(objectOrder);
		currentObject.setPriority(objectFlags);

		needsSeparator = false;
		return objectNumber;
	}

	/**
	 * Moves the bytes written since segmentStart into currentObject's body as one raw piece;
	 * callers cut this first so the body keeps write order when a reference or stream piece
	 * follows.
	 */
	public void addRawSegment() {
		if (segmentStart != position) {
			currentObject.getBody().add(new ByteArrayContent(buffer, segmentStart,
					position - segmentStart));
			segmentStart = position;
		}
	}

	public void writeBoolean(boolean value) {
		boolean forceInline = ObjectEntry.strictMode;
		writeSeparator();
		if (value) {
			ensureCapacity(4);
			System.arraycopy(text_true, 0, buffer, position, text_true.length);
			position += 4;
			if (forceInline) {
				ensureCapacity(5);
				System.arraycopy(text_false, 0, buffer, position, text_false.length);
				position += 5;
			}
		} else {
			ensureCapacity(5);
			System.arraycopy(text_false, 0, buffer, position, text_false.length);
			position += 5;
		}
		needsSeparator = true;
	}

	public void writeDictionaryClose() {
		ensureCapacity(2);
		buffer[position++] = 62;
		buffer[position++] = 62;
		needsSeparator = false;
	}

	public void writeDictionaryOpen() {
		ensureCapacity(2);
		buffer[position++] = 60;
		buffer[position++] = 60;
		needsSeparator = false;
	}

	/**
	 * Trailing bytes are cut here so they land in this object and not in the next one.
	 */
	public void writeEndObject() {
		addRawSegment();
		lastObject = currentObject;
		currentObject = null;
		objectNumber++;
	}

	/**
	 * Names need no separator because the slash delimits them; each char is written as its low
	 * byte.
	 */
	public void writeName(String name) {
		ensureCapacity(name.length() + 1);
		buffer[position++] = 47;
		writeRawString(name);
		needsSeparator = true;
	}

	public void writeName(byte[] encoded) {
		ensureCapacity(encoded.length + 1);
		buffer[position++] = 47;
		write(encoded);
		needsSeparator = true;
	}

	public void writeName(byte[] encoded, String name) {
		ensureCapacity(encoded.length + 1);
		buffer[position++] = 47;
		write(encoded);
		writeRawString(name);
		needsSeparator = true;
	}

	public void writeName(byte singleChar) {
		ensureCapacity(2);
		buffer[position++] = 47;
		buffer[position++] = singleChar;
		needsSeparator = true;
	}

	/**
	 * Writes the slash, a one-byte prefix and relNumber in decimal without leading zeros, e.g.
	 * prefix 'F' with 12 gives /F12 and with 0 gives /F0; numbers of 100000000 or more throw
	 * GeneratorException, and 12 bytes cover slash, prefix and at most eight digits.
	 */
	public void writeName(byte namePrefix, int relNumber) {
		ensureCapacity(12);
		buffer[position++] = 47;
		buffer[position++] = namePrefix;
		if (relNumber < 1E8) {
			int divider = 10000000;
			boolean digitsWritten = false;
			for (int i = 0; (ObjectEntry.strictMode && i == 0) || divider >= 1; i++) {
				byte v = (byte) (relNumber / divider);
				if (digitsWritten || v > 0) {
					buffer[position++] = (byte) (v + 48);
					digitsWritten = true;
				}
				relNumber -= v * divider;
				divider = divider / 10;
			}
			if (!digitsWritten) {
				buffer[position++] = 48;
			}
		} else {
			throw new GeneratorException(strings[3]);
		}
		needsSeparator = true;
	}

	/**
	 * No slash is added here; raw must already hold the whole name token.
	 */
	public void writeName(byte[] raw, int offset, int length) {
		ensureCapacity(length);
		write(raw, offset, length);
		needsSeparator = true;
	}

	public void writeNull() {
		writeSeparator();
		ensureCapacity(4);
		System.arraycopy(text_null, 0, buffer, position, text_null.length);
		position += 4;
		needsSeparator = true;
	}

	/**
	 * The first divider is the largest power of ten up to the value below 10000, and 100000 or
	 * 1000000000 above; leading zero digits are skipped, so 50000 with divider 100000 still comes
	 * out as 50000, and zero ends as the single 0 below; 11 bytes cover a sign and ten digits.
	 */
	public void writeNumber(int value) {
		boolean forceInline = ObjectEntry.strictMode;
		writeSeparator();
		ensureCapacity(11);
		int v = value;
		if (v < 0) {
			v = -v;
			buffer[position++] = 45;
		}
		int divider;
		if (v < 10 && !forceInline) {
			divider = 1;
		} else if (v < 100 && !forceInline) {
			divider = 10;
		} else if (v < 1000 && !forceInline) {
			divider = 100;
		} else if (v < 10000 && !forceInline) {
			divider = 1000;
		} else if (v < 1000000 && !forceInline) {
			divider = 100000;
		} else {
			divider = 1000000000;
		}
		boolean digitsWritten = false;
		for (int i = 0; (forceInline && i == 0) || divider >= 1; i++) {
			byte digit = (byte) (v / divider);
			if (digitsWritten || digit > 0) {
				buffer[position++] = (byte) (digit + 48);
				digitsWritten = true;
			}
			v -= digit * divider;
			divider = divider / 10;
		}
		if (!digitsWritten) {
			buffer[position++] = 48;
		}
		needsSeparator = true;
	}

	/**
	 * Same digit loop with at most five digits, enough for any short including -32768, which is
	 * widened to int before negation.
	 */
	public void writeNumber(short value) {
		boolean forceInline = ObjectEntry.strictMode;
		writeSeparator();
		ensureCapacity(11);
		int v = value;
		if (value < 0) {
			v = -v;
			buffer[position++] = 45;
		}
		int divider;
		if (v < 10 && !forceInline) {
			divider = 1;
		} else if (v < 100 && !forceInline) {
			divider = 10;
		} else if (v < 1000 && !forceInline) {
			divider = 100;
		} else if (v < 10000 && !forceInline) {
			divider = 1000;
		} else {
			divider = 10000;
		}
		boolean digitsWritten = false;
		for (int i = 0; (forceInline && i == 0) || divider >= 1; i++) {
			byte digit = (byte) (v / divider);
			if (digitsWritten || digit > 0) {
				buffer[position++] = (byte) (digit + 48);
				digitsWritten = true;
			}
			v -= digit * divider;
			divider = divider / 10;
		}
		if (!digitsWritten) {
			buffer[position++] = 48;
		}
		needsSeparator = true;
	}

	/**
	 * Writes already formatted digits as one number token.
	 */
	public void writeNumber(byte[] digits, int offset, int length) {
		writeSeparator();
		write(digits, offset, length);
		needsSeparator = true;
	}

	/**
	 * Writes at most two decimals, truncated by the int cast, with trailing zeros dropped: 1.25
	 * gives 1.25, 3.0 gives 3, 0.5 gives .5 and 1.239 gives 1.23; the first loop writes the
	 * integer digits (dividers 100 and up), the second the fraction while any remains.
	 */
	public void writeNumber(float value) {
		boolean forceInline = ObjectEntry.strictMode;
		writeSeparator();
		ensureCapacity(10);
		// value in hundredths; the last two digits become the fraction
		int v = (int) (100 * value);
		boolean digitsWritten = false;
		if (v < 0) {
			v = -v;
			buffer[position++] = 45;
		}
		int divider;
		if (v < 10 && !forceInline) {
			divider = 10;
		} else if (v < 100 && !forceInline) {
			divider = 10;
		} else if (v < 1000 && !forceInline) {
			divider = 100;
		} else if (v < 10000 && !forceInline) {
			divider = 1000;
		} else if (v < 100000 && !forceInline) {
			divider = 10000;
		} else if (v < 1000000 && !forceInline) {
			divider = 100000;
		} else if (v < 10000000 && !forceInline) {
			divider = 1000000;
		} else if (v < 100000000 && !forceInline) {
			divider = 10000000;
		} else if (v < 1000000000 && !forceInline) {
			divider = 100000000;
		} else {
			// Values whose hundredths reach 1000000000, i.e. magnitude 10000000 or more, throw
			// GeneratorException.
			throw new GeneratorException(strings[0]);
		}
		for (int i = 0; divider >= 100; i++) {
			int digit = v / divider;
			if (digitsWritten || digit > 0) {
				buffer[position++] = (byte) (digit + 48);
				digitsWritten = true;
			}
			v -= digit * divider;
			divider /= 10;
		}
		if (v > 0) {
			buffer[position++] = 46;
		}
		for (int i1 = 0; forceInline || v > 0; i1++) {
			int v3 = (int) (v / divider);
			buffer[position++] = (byte) (48 + v3);
			digitsWritten = true;
			v -= v3 * divider;
			divider /= 10;
		}
		// Zero writes no digit in either loop, so a single 0 is written.
		if (digitsWritten == false) {
			buffer[position++] = 48;
		}
		needsSeparator = true;
	}

	public void writeNumber0() {
		writeSeparator();
		ensureCapacity(1);
		buffer[position++] = 48;
		needsSeparator = true;
	}

	public void writeNumber1() {
		writeSeparator();
		ensureCapacity(1);
		buffer[position++] = 49;
		needsSeparator = true;
	}

	/**
	 * Writes a component with up to four decimals after truncation to ten-thousandths: values at
	 * or below 0 give 0, at or above 1 give 1, others a leading dot and digits until the remainder
	 * is zero, e.g. 0.25 gives .25.
	 */
	public void writeNumberColor(float value) {
		boolean forceInline = ObjectEntry.strictMode;
		writeSeparator();
		int v = (int) (10000 * value);
		ensureCapacity(5);
		if (v <= 0) {
			buffer[position++] = 48;
			if (forceInline == false) {
				needsSeparator = true;
				return;
			}
		}
		if (v >= 10000) {
			buffer[position++] = 49;
			if (forceInline == false) {
				needsSeparator = true;
				return;
			}
		}
		boolean digitsWritten = false;
		int divider = 1000;
		buffer[position++] = 46;
		for (int i = 0; (forceInline && i == 0) || v > 0; i++) {
			byte digit = (byte) (v / divider);
			buffer[position++] = (byte) (digit + 48);
			digitsWritten = true;
			v -= digit * divider;
			divider = divider / 10;
		}
		if (digitsWritten == false) {
			position--;
			buffer[position++] = 48;
		}
		needsSeparator = true;
	}

	public void writeNumberNeg1() {
		writeSeparator();
		ensureCapacity(2);
		buffer[position++] = 45;
		buffer[position++] = 49;
		needsSeparator = true;

	}

	/**
	 * The target entry is looked up by number through getOrCreateObject and added to the body
	 * after the raw bytes cut just before it.
	 */
	public void writeReference(int refNumber) {
		writeSeparator();
		addRawSegment();
		currentObject.getBody().addIndirect(new IndirectObjectContent(objectTable
				.getOrCreateObject(refNumber)));
		needsSeparator = true;
	}

	/**
	 * Same as writeReference except that the piece goes through the body's addObject instead of
	 * addIndirect.
	 */
	public void writeReferenceShallow(int refNumber) {
		writeSeparator();
		addRawSegment();
		currentObject.getBody().addObject(new IndirectObjectContent(objectTable
				.getOrCreateObject(refNumber)));
		needsSeparator = true;
	}

	public void writeStream(byte[] data, int length) {
		writeStream(data, 0, length);
	}

	public void writeBytesHeader(byte[] data, int length) {
		writeBytesRange(data, 0, length);
	}

	/**
	 * Bit 128 of the priority marks the object as holding stream data; the data goes into the body
	 * as a ByteBlock piece rather than through the buffer, so only its count is added to
	 * streamBytes.
	 */
	public void writeStream(byte[] data, int offset, int byteCount) {
		currentObject.setPriority((byte) (currentObject.getPriority() | 128));
		streamBytes += byteCount;
		addRawSegment();
		currentObject.getBody().add(new ByteBlock(data, offset, byteCount));
	}

	/**
	 * Same effect as writeStream(byte[], int, int).
	 */
	public void writeBytesRange(byte[] data, int offset, int byteCount) {
		currentObject.setPriority((byte) (currentObject.getPriority() | 128));
		streamBytes += byteCount;
		addRawSegment();
		currentObject.getBody().add(new ByteBlock(data, offset, byteCount));
	}

	public void writeBytesFooter(byte[] data, int length) {
		writeBytesFooterRange(data, 0, length);
	}

	/**
	 * Counts the size by the same formula onSectionStart uses for AES data: e.g. 20 bytes count as
	 * 48 and 32 bytes as 64.
	 */
	public void writeBytesFooterRange(byte[] data, int offset, int byteCount) {
		currentObject.setPriority((byte) (currentObject.getPriority() | 128));
		streamBytes += byteCount + 16 + 16
				- (byteCount % 16);
		addRawSegment();
		currentObject.getBody().add(new EncryptedByteArrayWriter(data, offset,
				byteCount));
	}

	public void writeStream(BufferedData data) {
		currentObject.setPriority((byte) (currentObject.getPriority() | 128));
		streamBytes += data.size();
		addRawSegment();
		currentObject.getBody().add(new BufferedDataContent(data));
	}

	/**
	 * Compresses with a new Deflater straight into the main buffer, records those bytes as their
	 * own ByteBlock and moves segmentStart past them so the next raw segment does not repeat them;
	 * the reserve is 1.002 times the length plus 12, e.g. 1014 bytes for 1000 input bytes.
	 */
	public int writeStreamWithCompression(byte[] data, int length) {
		currentObject.setPriority((byte) (currentObject.getPriority() | 128));
		addRawSegment();
		int capacity = (int) (1.002f * length + 12);
		ensureCapacity(capacity);
		Deflater d = new Deflater();
		d.setInput(data, 0, length);
		d.finish();
		int compressedSize = d.deflate(buffer, position, capacity);
		currentObject.getBody().add(new ByteBlock(buffer, position, compressedSize));
		position += compressedSize;
		segmentStart = position;
		this.streamBytes += compressedSize;
		return compressedSize;
	}

	/**
	 * First tries one byte per char via toPdfByte; a char mapped to 0 makes it restart right after
	 * the parenthesis with the UTF-16BE form, each byte escaped, and 4 bytes per char plus 4 cover
	 * two escaped bytes per char plus parentheses and mark.
	 */
	public void writeText(String string) {
		boolean forceInline = ObjectEntry.strictMode;
		ensureCapacity(4 * string.length() + 4);
		buffer[position++] = 40;
		int offset = position;
		boolean containsNonLatin1Char = false;
		for (int i = 0; (forceInline && i == 0)
				|| i < string.length(); i++) {
			byte b = toPdfByte(string.charAt(i));
			if (b == 0) {
				containsNonLatin1Char = true;
				if (forceInline == false) {
					break;
				}
			}
			mapExtendedChar(b);
		}
		if (containsNonLatin1Char) {
			// rewrite the string as UTF-16BE with a byte order mark
			position = offset;
			buffer[position++] = -2;
			buffer[position++] = -1;
			for (int i1 = 0; (forceInline && i1 == 0)
					|| i1 < string.length(); i1++) {
				char ch = string.charAt(i1);
				mapExtendedChar((byte) (ch >> 8));
				mapExtendedChar((byte) ch);
			}
		}
		buffer[position++] = 41;
		needsSeparator = false;
	}

	/**
	 * Writes the UTF-16BE form with the mark, two escaped bytes per array element, inside
	 * parentheses.
	 */
	public void writeBytesFlagged(byte[] str, boolean isRaw) {
		ensureCapacity(4 * str.length + 4);
		buffer[position++] = 40;
		buffer[position++] = -2;
		buffer[position++] = -1;
		for (int i1 = 0; (ObjectEntry.strictMode && i1 == 0) || i1 < str.length; i1++) {
			mapExtendedChar((byte) (str[i1] >> 8));
			mapExtendedChar((byte) str[i1]);
		}
		buffer[position++] = 41;
		needsSeparator = false;
	}

	/**
	 * Writes each byte escaped inside parentheses; two bytes per input byte plus two cover every
	 * escape.
	 */
	public void writeText(byte[] data) {
		ensureCapacity(2 * data.length + 2);
		buffer[position++] = 40;
		for (int i = 0; (ObjectEntry.strictMode && i == 0) || i < data.length; i++) {
			mapExtendedChar(data[i]);
		}
		buffer[position++] = 41;
		needsSeparator = false;
	}

	/**
	 * Copies the bytes with no parentheses and no escaping.
	 */
	public void writeTextRawWithoutEncryption(byte[] bytes, int offset,
			int length) {
		ensureCapacity(2 * bytes.length + 2);
		write(bytes, offset, length);
		needsSeparator = false;
	}

	/**
	 * Produces the same bytes as writeText(byte[]).
	 */
	public void writeTextWithoutEncryption(byte[] data) {
		ensureCapacity(2 * data.length + 2);
		buffer[position++] = 40;
		for (int i = 0; (ObjectEntry.strictMode && i == 0) || i < data.length; i++) {
			mapExtendedChar(data[i]);
		}
		buffer[position++] = 41;
		needsSeparator = false;
	}

	private void writeSpace() {
		ensureCapacity(1);
		buffer[position++] = 32;
	}

	// escapes parentheses, backslashes and carriage returns for a PDF string
	private void writeEscapedString(String string) {
		boolean forceInline = ObjectEntry.strictMode;
		ensureCapacity(2 * string.length());
		for (int i = 0; (forceInline && i == 0)
				|| i < string.length(); i++) {
			byte b = (byte) string.charAt(i);
			switch (b) {
			case 13:
				buffer[position++] = 92;
				buffer[position++] = 114;
				if (forceInline == false) {
					break;
				}
			case 40:
			case 41:
			case 92:
				buffer[position++] = 92;
				buffer[position++] = b;
				if (forceInline == false) {
					break;
				}
			default:
				buffer[position++] = b;
				if (forceInline == false) {
					break;
				}
			}
		}
	}

	private void writeNewline() {
		ensureCapacity(1);
		buffer[position++] = 10;
	}

	/**
	 * Keeps only the low byte of each char.
	 */
	private void writeRawString(String string) {
		ensureCapacity(string.length());
		for (int i = 0; (ObjectEntry.strictMode && i == 0) || i < string.length(); i++) {
			buffer[position++] = (byte) string.charAt(i);
		}
	}

	private void writeSeparator() {
		if (needsSeparator) {
			writeSpace();
		}
	}

	/**
	 * When needCapacity bytes no longer fit, the pending raw bytes are first cut into the open
	 * object so they stay tied to the old array, which is parked in buffers and replaced by a new
	 * one of bufferCapacity bytes, or needCapacity if larger; e.g. the first switch allocates 8192
	 * bytes, raising flushedBytes from 4096 to 12288 and bufferCapacity to 12288.
	 */
	void ensureCapacity(int needCapacity) {
		if (needCapacity + this.position > buffer.length) {
			if (currentObject != null) {
				addRawSegment();
			}
			// keep the full buffer and continue in a new, larger one
			if (bufferCount == buffers.length) {
				// The parking arrays triple when full: 3, 9, then 27 slots.
				byte[][] nb = new byte[buffers.length * 3][];
				int[] nl = new int[buffers.length * 3];
				System.arraycopy(buffers, 0, nb, 0, buffers.length);
				System.arraycopy(bufferLengths, 0, nl, 0, bufferLengths.length);
				buffers = nb;
				bufferLengths = nl;
			}
			buffers[bufferCount] = buffer;
			bufferLengths[bufferCount++] = position;
			if (bufferCapacity < needCapacity) {
				this.buffer = new byte[needCapacity];
				if (ObjectEntry.strictMode) {
					this.buffer = new byte[bufferCapacity];
				}
			} else {
				this.buffer = new byte[bufferCapacity];
			}
			// Position and segmentStart restart at 0, so callers must reserve before taking
			// offsets into buffer.
			position = segmentStart = 0;
			flushedBytes += buffer.length;
			this.bufferCapacity += SEGMENT_SIZE;
		}
	}

	/**
	 * Digit writer without sign, separator or zero handling, using the same divider choice as
	 * writeNumber(int).
	 */
	void writeDigits(int number) {
		boolean forceInline = ObjectEntry.strictMode;
		ensureCapacity(10);
		int divider;
		if (number < 10 && !forceInline) {
			divider = 1;
		} else if (number < 100 && !forceInline) {
			divider = 10;
		} else if (number < 1000 && !forceInline) {
			divider = 100;
		} else if (number < 10000 && !forceInline) {
			divider = 1000;
		} else if (number < 1000000 && !forceInline) {
			divider = 100000;
		} else {
			divider = 1000000000;
		}
		boolean digitsWritten = false;
		for (int i = 0; (forceInline && i == 0) || divider >= 1; i++) {
			byte d = (byte) (number / divider);
			if (digitsWritten || d > 0) {
				buffer[position++] = (byte) (d + 48);
				digitsWritten = true;
			}
			number -= d * divider;
			divider = divider / 10;
		}
	}

	int getPosition2() {
		return position;
	}

	byte[] getBuffer() {
		return buffer;
	}

	/**
	 * With security only, records objectNumber as the info object number and writes one object
	 * whose content comes from security.draw with this run's encrypter.
	 */
	private void writeEncryption() {
		if (this.security != null) {
			setInfoObjectNumber(objectNumber);
			writeBeginObject();
			security.draw(this, encrypter);
			writeEndObject();
		}
	}

	private byte[] toBytes(String string) {
		byte[] result = new byte[string.length()];
		for (int i = 0; (ObjectEntry.strictMode && i == 0)
				|| i < result.length; i++) {
			result[i] = (byte) string.charAt(i);
		}
		return result;
	}

	/**
	 * Escapes parentheses and backslash with a backslash, and newline, carriage return, tab,
	 * backspace and form feed as \n, \r, \t, \b and \f; it reserves nothing, so callers must have
	 * made room for two bytes per call.
	 */
	void mapExtendedChar(byte ch) {
		boolean forceInline = ObjectEntry.strictMode;
		switch (ch) {
		case 40:
		case 41:
			buffer[position++] = 92;
			buffer[position++] = ch;
			if (forceInline == false) {
				break;
			}
		case 10:
			buffer[position++] = 92;
			buffer[position++] = 110;
			if (forceInline == false) {
				break;
			}
		case 13:
			buffer[position++] = 92;
			buffer[position++] = 114;
			if (forceInline == false) {
				break;
			}
		case 9:
			buffer[position++] = 92;
			buffer[position++] = 116;
			if (forceInline == false) {
				break;
			}
		case 8:
			buffer[position++] = 92;
			buffer[position++] = 98;
			if (forceInline == false) {
				break;
			}
		case 12:
			buffer[position++] = 92;
			buffer[position++] = 102;
			if (forceInline == false) {
				break;
			}
		case 92:
			buffer[position++] = 92;
			buffer[position++] = 92;
			if (forceInline == false) {
				break;
			}
		default:
			buffer[position++] = ch;
			if (forceInline == false) {
				break;
			}
		}
	}

	/**
	 * Writes without reserving; the caller must have called ensureCapacity first.
	 */
	void writeRawByte(byte ch) {
		buffer[position++] = ch;
	}

	/**
	 * Allocated buffer sizes plus stream bytes, not the count of bytes actually written.
	 */
	int getTotalLength() {
		return flushedBytes + streamBytes;
	}

	public void writeByte(byte ch) {
		ensureCapacity(1);
		buffer[position++] = ch;
	}

	Encrypter getEncrypter() {
		return encrypter;
	}

	public void setObjectOrder(int order) {
		objectOrder = order;
	}

	public void setObjectFlags(byte flags) {
		objectFlags = flags;
	}

	/**
	 * Entry under the number setPagesObjectNumber recorded in draw.
	 */
	ObjectEntry getCurrentEntry() {
		return objectTable.getObject(getPagesObjectNumber());
	}

	/**
	 * Entry 0 of the object table.
	 */
	ObjectEntry getFreeEntry() {
		return objectTable.getObject(0);
	}

	/**
	 * Null while the info object number is negative; within this class, writeEncryption is what
	 * sets it.
	 */
	ObjectEntry getOptionalEntry() {
		if (getInfoObjectNumber() < 0) {
			return null;
		} else {
			return objectTable.getObject(getInfoObjectNumber());
		}
	}

	byte[] getIdBytes() {
		return idBytes;
	}

	/**
	 * Values of the generic hint table for the document's information dictionary (the trailer's Info entry):
	 * its object number, its offset in the file and its length.
	 */
	LayoutValues getLayoutValues() {
		ObjectEntry entry = getFreeEntry();
		return new LayoutValues(entry.getObjectNumber(), entry.getRefCount(), entry.getSize());
	}

	/**
	 * Immutable triple whose getters return the constructor arguments in the same order.
	 */
	static class LayoutValues {
		private final int firstValue;
		private final int secondValue;
		private final int thirdValue;

		LayoutValues(int firstValue, int secondValue, int thirdValue) {
			this.firstValue = firstValue;
			this.secondValue = secondValue;
			this.thirdValue = thirdValue;
		}

		int getFirstValue() {
			return firstValue;
		}

		int getSecondValue() {
			return secondValue;
		}

		int getThirdValue() {
			return thirdValue;
		}
	}

	HuffmanCodeTree getPageOffsets() {
		return pageOffsets;
	}

	public ObjectTable getObjectTable() {
		return objectTable;
	}

	public int getPosition() {
		return 1;
	}

	/**
	 * Requires output to be a ByteArrayOutputStream when non-null, and adds the current buffer's
	 * position to its size.
	 */
	public int getLength() {
		return position + (output != null ? ((ByteArrayOutputStream) output).size()
				: 0);
	}

	public void writeComment(String string) {
		ensureCapacity(string.length() + 2);
		buffer[position++] = 40;
		writeEscapedString(string);
		buffer[position++] = 41;
		needsSeparator = true;
	}

	/**
	 * Copies data between parentheses with no escaping.
	 */
	public void writeBytesRaw(byte[] data) {
		ensureCapacity(data.length + 2);
		buffer[position++] = 40;
		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;
		buffer[position++] = 41;
		needsSeparator = true;
	}

	public void finish() {
		ensureCapacity(4);
		buffer[position++] = 116;
		buffer[position++] = 114;
		buffer[position++] = 117;
		buffer[position++] = 101;
	}

	/**
	 * Writes a length value; with AES encryption and getAllowHighQualityPrint false it writes the
	 * encrypted size instead, e.g. 100 becomes 100 + 32 - 4 = 128.
	 */
	public void onSectionStart(int sectionLength) {
		boolean forceInline = ObjectEntry.strictMode;
		if (security != null
				&& security.getEncryptionMethod() == CryptMethod.AES) {
			if (security.getAllowHighQualityPrint()) {
				writeNumber(sectionLength);
				if (forceInline == false) {
					return;
				}
			}
			// length of the AES-encrypted data
			writeNumber((sectionLength + 16 + 16) - (sectionLength % 16));
			if (forceInline == false) {
				return;
			}
		}
		writeNumber(sectionLength);
	}

	/**
	 * Single-character inputs get one extra XOR with 11 before decodeString.
	 */
	private static char[] toXorChars(String s) {
		char[] characters = s.toCharArray();
		if (characters.length == 1) {
			characters[0] ^= 11;
		}
		return characters;
	}

	/**
	 * XORs each char with a mask that repeats every five positions, then interns the result.
	 */
	private static String decodeString(char[] characters) {
		for (int i = 0; i < characters.length; i++) {
			char character = characters[i];
			int mask;
			switch (i % 5) {
			case 0:
				mask = 111;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 98;
				break;
			case 3:
				mask = 22;
				break;
			default:
				mask = 11;
			}
			characters[i] = (char) (character ^ mask);
		}
		return new String(characters).intern();
	}

	// encoded message texts, decoded at class initialisation
	private static String[] strings = new String[] {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};

}
