/*
 * Wraps a parsed stream object for the merger, locating the raw body bytes that follow a
 * dictionary inside the shared buffer from getData(). The constructor sets dataStart, dataLength
 * and dataEnd, decrypting in place when the owner is encrypted. getDecodedBytes later chains the
 * ASCII85, Inflater and LzwDecoder steps as the filter flags demand. draw and writeStream copy the
 * body bytes back out through a DocumentWriter.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.LzwDecoder;

import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PdfStream extends PdfDictionaryObject
{
	/**
	 * Index in getData() of the first body byte after the line break that ends the stream keyword;
	 * findDataStart2 treats -1 as not yet located.
	 */
	private int dataStart;
	/**
	 * Number of body bytes, taken from the resolved dictionary entry or recomputed by
	 * findDataStart when that value does not fit the buffer.
	 */
	private int dataLength;
	/**
	 * Index just past the closing keyword and any whitespace after it; getEnd reports this value
	 * instead of the dictionary end.
	 */
	private int dataEnd;
	private boolean flateEncoded;
	private boolean marked = false;
	private boolean hexEncoded;
	private boolean ascii85Encoded;
	/**
	 * Dictionary entry that supplied dataLength; it is hidden and cleared once the length is
	 * recomputed from the buffer.
	 */
	private ObjectEntry lengthEntry;
	/**
	 * True when the dictionary type equals lookupStrings[0]; draw then chooses between an
	 * encrypting and a raw write.
	 */
	private boolean isSpecialType = false;
	
	private static byte[] emptyBytes = new byte[]{};
	private int firstOffset;
	private int secondOffset;
	/**
	 * Built once at class load by passing each literal through toKeyChars and then xorDecode;
	 * entries serve as comparison values and as the parts of an error message.
	 */
	private static String[] lookupStrings = { 
		xorDecode(toKeyChars("")),  
		xorDecode(toKeyChars("")),
		xorDecode(toKeyChars("")),
		xorDecode(toKeyChars(""))		 
	};

	
	/**
	 * Entry headers are told apart by precomputed hash values rather than by string comparison.
	 */
	PdfStream(PdfDictionaryObject dictionary, ObjectContext context) {
		super(dictionary);
		for (ObjectEntry entry = dictionary.getFirstEntry(); entry != null; entry = entry.getNext()) {
			switch (entry.getHeader().getHash()) {
				case 211216860:
					lengthEntry = entry;
					// The value may be an indirect reference, so it is resolved through the
					// context before being read as a number.
					dataLength = ((NumberObject)entry.getValue().resolve(context)).getIntValue();
					// The length entry is hidden so the writer can emit its own length value in
					// draw.
					entry.setVisible(false);
					break;
				case 332800284:
					if (((PdfNameObject)entry.getValue()).getName().equals(lookupStrings[1])) {
						marked = true;
					}	
					break;
				
				case 396774696:
					firstOffset = ((NumberObject)entry.getValue()).getIntValue();
					break;
				case 144087516:
					secondOffset = ((NumberObject)entry.getValue()).getIntValue();
					break;
			}
		}
		
		// Starts at the dictionary end and adds 5 to move along the stream keyword, then runs
		// forward to the first CR or LF.
		int position = dictionary.getEnd();
		position += 5; //skip to the end of the "stream" keyword
		while (getData()[position] != '\n' && getData()[position] != '\r') {
			position++;
		}
		position++; //move to first letter after the line break
		// A CRLF pair counts as one line break, so the LF after a CR is skipped as well; a lone CR
		// or LF moves forward only one byte.
		if (getData()[position] == '\n' && getData()[position - 1] == '\r') {
			position++;
		}
		dataStart = position;
		
		int done;
		// A negative length, or one that reaches the end of the buffer, cannot be trusted, so the
		// end is found by searching for the closing keyword instead.
		if (dataLength < 0 || dataLength >= getData().length - position) {
			done = findDataStart();
		}
		else {
			done = position + dataLength;
		}
		// Moves forward to the next 'm', the last letter of the closing keyword, and then one byte
		// past it.
		while (done < getData().length && getData()[done] != 'm') {
			done++;
		}
		done++;
		if (done >= this.getData().length) {
			dataEnd = this.getData().length;
		}
		else
			this.dataEnd = skipTrailingWhiteSpace(done);
		
		// Decryption runs in place over the body range of the shared buffer, so later reads of
		// getData() see plain bytes.
		if (this.getOwner().isEncrypted()) {
			if (this.getOwner().getDocument().getSecurityHandler() != null
				&& !this.getOwner().getDocument().getSecurityHandler().requiresOwnerKey()) {
				if (this.getOwner().getDocument().getSecurityHandler().getEncryptMetadata()) {
					this.getOwner().decrypt(this.getData(), this.dataStart, this.dataLength);
				}
				else if (dictionary.getDictType().equals(lookupStrings[0])) {
					this.getOwner().decrypt(this.getData(), this.dataStart, this.dataLength);
				}
			}
			else if (dictionary.getNestedSubtype() != null 
				&& dictionary.getNestedSubtype().equals(this.getOwner().getDocument().getSecurityHandler().getCryptFilter())) {
					this.getOwner().decrypt(this.getData(), this.dataStart, this.dataLength);
			}
		}
		
		// isSpecialType is computed after decryption; it is used only in draw.
		if (dictionary.getDictType() != null){															
			if (dictionary.getDictType().equals(lookupStrings[0])) {
				isSpecialType = true;													
			}
		}
	}
	
	/**
	 * Searches backwards for the "endstream" keyword and recalculates the
	 * data length from it.
	 * 
	 * @return the position of the "endstream" keyword
	 */
	private final int findDataStart() { 
		for (int i = (getData().length - 1); i > dataStart; i--) {
			if (this.getData()[i] == 'm'
				&& this.getData()[i - 1] == 'a'
				&& this.getData()[i - 2] == 'e'
				&& this.getData()[i - 3] == 'r'
				&& this.getData()[i - 4] == 't'
				&& this.getData()[i - 5] == 's'
				&& this.getData()[i - 6] == 'd'
				&& this.getData()[i - 7] == 'n'
				&& this.getData()[i - 8] == 'e') {
					// i now points at the keyword's first 'e'; one preceding LF is also left out
					// of the body.
					i-=8;
					if (super.getData()[i-1] == '\n') --i;
					dataLength = (i-dataStart);
					
					// The stored entry is hidden and dropped, so the recomputed length is the only
					// length left.
					lengthEntry.setVisible(false);
					lengthEntry = null;
					return i;													
				}
		}		
		// Thrown when no closing keyword occurs after dataStart anywhere in the buffer.
		throw new MergerException(lookupStrings[2] + dataLength + lookupStrings[3]);
	}

	

	/**
	 * Initializes a new instance of the <see cref="PdfStream"/> class.
	 * 
	 * @param source the source
	 */
	PdfStream(PdfStream source) {
		// Only the three position fields are copied; the filter flags, marked and offsets keep
		// their defaults.
		super(source);
		dataStart = source.dataStart;
		dataLength = source.dataLength;
		dataEnd = source.dataEnd;		
	}
	
	/**
	 * Sets the three filter flags from a single name or from an array of names, matched by hash.
	 */
	private void applyFilter(PdfObject filterEntry) {
		if (filterEntry.getType() == ObjectType.ARRAYOBJECT) {
			PdfArray array = (PdfArray)filterEntry; 
			for (int i = 0; i < array.size(); i++) {
				switch (((PdfNameObject)array.getItem(i)).getHash()) {
					case 35923684:
						this.flateEncoded = true;
						break;
					case 966427151:
						this.ascii85Encoded = true;
						break;
					case 216500224:
						this.hexEncoded = true;
						break;
				}
			}
		} else {
			// For a single name, each flag is assigned directly, so at most one of them ends up
			// true.
			this.flateEncoded = ((PdfNameObject)filterEntry).getHash() == 35923684;
			this.hexEncoded = ((PdfNameObject)filterEntry).getHash() == 216500224;				
			this.ascii85Encoded = ((PdfNameObject)filterEntry).getHash() == 966427151;
		}
	}
	
	/**
	 * Decodes the ascii85.
	 * 
	 * @param offset the offset
	 * 
	 * @return the byte[]
	 */
	byte[] decodeAscii85(int offset) {
				
		// The output buffer is sized at four times the encoded length, which leaves room for the
		// four bytes that a single 'z' expands to.
		int maxLength = dataLength * 4;
		byte[] result = new byte[maxLength];
		int position = skipWhitespace(offset);
		int outPosition = 0;
		OffsetCursor fPosition = new OffsetCursor(position);
		OffsetCursor fOutPosition = new OffsetCursor(outPosition);
		// Decoding stops at the '~' terminator, or earlier when decodeGroup reports a short final
		// group.
		while (getData()[fPosition.value] != '~') {
			if (getData()[fPosition.value] == 'z') {
				this.appendZeros(result, fPosition, fOutPosition);					
			} else if (!this.decodeGroup(result, fPosition, fOutPosition)) {
				break;
			}
		}
		
		byte[] resultData = new byte[fOutPosition.value];		
		
		System.arraycopy(result, 0, resultData, 0, fOutPosition.value);
		
		return resultData;
	}	
	
	/**
	 * Skips the whitespace.
	 * 
	 * @param position the position
	 * 
	 * @return the int
	 */
	private int skipWhitespace(int position) {
		// Returns the first index whose unsigned byte value is above 32, i.e. above the space
		// character and all control bytes.
		for (int fPosition = position;; fPosition++) {
			if (toUnsigned3(getData()[fPosition]) > 32)
				return fPosition;
		}
	}
	
	/**
	 * Appends the zeros.
	 * 
	 * @param result the result
	 * @param position the position
	 * @param outPosition the out position
	 */
	private void appendZeros(byte[] result, OffsetCursor position, OffsetCursor outPosition) {
		// A 'z' stands for four zero bytes; the cursor then moves past it and any following
		// whitespace.
		result[outPosition.value++] = 0;
		result[outPosition.value++] = 0;
		result[outPosition.value++] = 0;
		result[outPosition.value++] = 0;
		position.value++;
		position.value = skipWhitespace(position.value);
	}	
	
	/**
	 * Decodes the group.
	 * 
	 * @param result the result
	 * @param position the position
	 * @param outPosition the out position
	 * 
	 * @return true, if decode group
	 */
	private boolean decodeGroup(byte[] result, OffsetCursor position, OffsetCursor outPosition) {
		int tuplePosition = 0;
		
		// Each character weighs a power of 85 (52200625 = 85^4, 614125 = 85^3). For example
		// "!!!!\"" gives p = 1, which becomes bytes 0,0,0,1. int overflow only wraps the value, so
		// the low 32 bits used by writeBytes are still correct.
		int p = (toUnsigned3(getData()[position.value++]) - 33) * 52200625;
		position.value = skipWhitespace(position.value);
		p += (toUnsigned3(getData()[position.value++]) - 33) * 614125;
		position.value = skipWhitespace(position.value);									
		
		// A terminator after two characters ends a short group; the tuplePosition passed to
		// writeBytes tells it how many bytes to emit.
		if (getData()[position.value] == '~') {
			tuplePosition++;
			writeBytes(result, outPosition, p, tuplePosition);
			position.value = skipWhitespace(position.value);
			return false;
		}
		
		tuplePosition++;									
		p += (toUnsigned3(getData()[position.value++]) - 33) * 7225;
		position.value = skipWhitespace(position.value);
		
		if (getData()[position.value] == '~') {
			tuplePosition++;
			writeBytes(result, outPosition, p, tuplePosition);
			position.value = skipWhitespace(position.value);
			return false;
		}
		
		tuplePosition++;									
		p += (toUnsigned3(getData()[position.value++]) - 33) * 85;
		position.value = skipWhitespace(position.value);
		
		if (getData()[position.value] == '~') {
			tuplePosition++;
			writeBytes(result, outPosition, p, tuplePosition);
			position.value = skipWhitespace(position.value);
			return false;
		}
		
		tuplePosition++;									
		p += toUnsigned3(getData()[position.value++]) - 33;
		position.value = skipWhitespace(position.value);
		tuplePosition++;									
											
						
		writeBytes(result, outPosition, p, tuplePosition);
		return true;
	}

	/**
	 * Writes the bytes.
	 * 
	 * @param result the result
	 * @param outPosition the out position
	 * @param p the p
	 * @param tuplePosition the tuple position
	 */
	private void  writeBytes(byte[] result, OffsetCursor outPosition, int p, int tuplePosition) {
		// For a short group a rounding value is added before bytes are taken: 85^3 when one byte
		// is emitted, 85^2 for two and 85 for three.
		if (tuplePosition == 1)
			p += (614125);
		if (tuplePosition == 2)
			p += 7225;

		if (tuplePosition == 3)
			p += 85;
		
		// Bytes are written high byte first; the cast to byte keeps only the low 8 bits, so the
		// sign-extended shift does no harm.
		result[outPosition.value++] = (byte)((p & (255 << 24)) >> 24);
		
		if (tuplePosition == 1)
			return;
		
		result[outPosition.value++] = (byte)((p & (255 << 16)) >> 16); 
		
		if (tuplePosition == 2)
			return;
		
		result[outPosition.value++] = (byte)((p &( 255 << 8)) >> 8);
		if (tuplePosition == 3)
			return;
		result[outPosition.value++] = (byte)(p & 255); 
	}
	
	/**
	 * Finds the data start2.
	 * 
	 * @return the int
	 */
	private int findDataStart2() {
		// Works out the start only when it is still -1. It requires an 's' at getEnd() and an 'm'
		// five bytes further on, plus room for dataLength and 9 more bytes; otherwise it returns
		// -1.
		if (dataStart == -1) {
			int fPosition = this.getEnd();
			if (getData()[fPosition] != 's')
				return -1;

			fPosition += 5;

			// 9 leaves room for the closing keyword after the body.
			if ((getData().length < fPosition + dataLength + 9)
				|| this.getData()[fPosition] != 'm') {
				return -1;
			}
			
			while (getData()[fPosition] != '\n')
				fPosition++;

			fPosition++;
			this.dataStart = fPosition;					
		}

		return dataStart;
	}	
	
	/**
	 * Gets the decoded bytes.
	 * 
	 * @return the decoded bytes
	 */
	public byte[] getDecodedBytes() {
		// Flags are cleared and rebuilt from the current entries on each call, so the isXxxEncoded
		// getters only reflect filters after this has run.
		flateEncoded = ascii85Encoded = hexEncoded = false;

		for (ObjectEntry entry = this.getFirstEntry();; entry = entry.getNext()) {
			if (entry == null) {
				break;
			}
			
			switch (entry.getHeader().getHash()) {
				case 111594775:
					this.applyFilter(entry.getValue());
					break;
			}			
		}
		
		// For streams built by the main constructor dataStart is already set, so this returns it
		// unchanged.
		dataStart = findDataStart2();
		
		if (dataLength == 0) {
			return new byte[0];
		}

		byte[] data = null; 
		
		// ASCII85 is undone first. If it is the only filter set, its output is returned at once.
		if (ascii85Encoded) {
			data = this.decodeAscii85(dataStart);

			if (!flateEncoded && !hexEncoded) {
				return data;
			}
		}

		if (flateEncoded) {
			// Inflater output goes into chunks of dataLength * 4 bytes. Input is the ASCII85
			// result if there was one, otherwise the raw body slice.
			byte[] deflated = new byte[dataLength * 4];
			
			Inflater decompresser = new Inflater();
			if (ascii85Encoded) {
				decompresser.setInput(data,0,data.length);				
			}
			else {
				decompresser.setInput(getData(), this.dataStart, this.dataLength);
			}
		
			int len = 0;
			try {
				len = decompresser.inflate(deflated);
			} catch (DataFormatException e) {
				e.printStackTrace(System.err);
			}
			
			// A completely full chunk may mean more output is waiting. For example, with
			// dataLength 100 the chunks hold 400 bytes, and 950 inflated bytes give two full
			// chunks plus a final call returning 150.
			if (len == deflated.length) {
				ArrayList<byte[]> result = new ArrayList<byte[]>(4);
				// Expand until everything is decompressed..				
				for (; len == deflated.length;) {
					result.add(deflated);
					deflated = new byte[deflated.length];
					len = 0;
					try {
						len = decompresser.inflate(deflated);
					} catch (DataFormatException e) {
						e.printStackTrace(System.err);
					}
				}
				
				// The total size is the full chunks plus what the last call returned: 2 * 400 +
				// 150 = 950 in the example above.
				data = new byte[(len + (deflated.length * result.size()))];
				
				for (int i = 0; i < result.size(); i++) {
					System.arraycopy(result.get(i), 0, data, (i * deflated.length), deflated.length);
				}
				
				System.arraycopy(deflated, 0, data, result.size() * deflated.length, len);
			}
			else {
				data = new byte[len];
				System.arraycopy(deflated, 0, data, 0, len);
			}
			
			
		}

		// When this flag is the only one set, the input is taken from getStreamBody instead of
		// from dataStart; the LzwDecoder result is returned directly.
		if (hexEncoded) {
			if (!ascii85Encoded && !flateEncoded) {
				data = getStreamBody();
			}
			
			LzwDecoder lzw = new LzwDecoder(data ,data.length * 4);
			data = new byte[lzw.getLength()];
			System.arraycopy(lzw.getData(), 0, data, 0, lzw.getLength());
			return data;			
		}

		// With no filter set, the result is a plain copy of the dataLength bytes at dataStart.
		if (!flateEncoded & !ascii85Encoded) {
			data = new byte[dataLength];
			System.arraycopy(this.getData(), dataStart, data, 0, this.dataLength);			
		}

		return data;
	}
	
	/**
	 * Gets the stream body.
	 * 
	 * @return the stream body
	 */
	private byte[] getStreamBody() {
		byte[] raw = this.getData();
		int resultStart = 0;
		int resultEnd = 0;
		// Finds the first stream keyword from the start of the whole buffer, not from dataStart.
		for (int i = 0; i < raw.length;i++) {
			if (raw[i] == 's'
					&& raw[i + 1] == 't'
					&& raw[i + 2] == 'r'
					&& raw[i + 3] == 'e'
					&& raw[i + 4] == 'a'
					&& raw[i + 5] == 'm') {	
				resultStart = i + 6;
				break;
			}
		}	
		
		// Leading CR, LF and space bytes are dropped from the body.
		while (raw[resultStart] == '\r' || raw[resultStart] == '\n' || raw[resultStart] == ' ') {
			resultStart++;
		}
		
		//try to find the 'endstream' keyword
		for (int i = raw.length - 1; i > 0; i--) {
			// Finds the last closing keyword by scanning backwards from the end of the buffer,
			// then trims the CR, LF and space bytes before it.
			if (raw[i] == 'm'
				&& raw[i - 1] == 'a'
				&& raw[i - 2] == 'e'
				&& raw[i - 3] == 'r'
				&& raw[i - 4] == 't'
				&& raw[i - 5] == 's'
				&& raw[i - 6] == 'd'
				&& raw[i - 7] == 'n'
				&& raw[i - 8] == 'e') {
					resultEnd = i - 8;
					break;
				}
		}
		
		while (raw[resultEnd-1]== '\r' || raw[resultEnd-1] == '\n' || raw[resultEnd-1] == ' ') {
			resultEnd--;
		}
		
		
		byte[] result = new byte[resultEnd - resultStart];
		System.arraycopy(raw, resultStart, result, 0, result.length);
		return result;
		
	}	
	
	/**
	 * Gets the end.
	 * 
	 * @return the end
	 */
	public int getEnd() {
		return dataEnd;
	}
	
	/**
	 * Draws the.
	 * 
	 * @param writer the writer
	 */
	public void draw(DocumentWriter writer) {
		if (this.isIncluded()) { 
			writer.writeDictionaryOpen();
			this.drawEntries(writer);
			writer.writeName(emptyBytes);
			writer.onSectionStart(dataLength);			
			writer.writeDictionaryClose();
			// For the special dictionary type, raw bytes are written only when the document has
			// security that is not enabled; every other case goes through writeStream.
			if (isSpecialType) {
				if (writer.getDocument().getSecurity() == null 
					|| writer.getDocument().getSecurity().isEnabled()) {
					writer.writeStream(this.getData(), dataStart, dataLength);
				} 
				else {
					writer.writeBytesRange(this.getData(), dataStart, dataLength);
				}
			} 
			else {
				writer.writeStream(this.getData(), dataStart, dataLength);
			}					
		}
	}
	

	/**
	 * Writes an empty name, a padded length and the dictionary close, then hands the body to
	 * writeBytesFooterRange.
	 */
	public void writeStream(DocumentWriter writer) {
		writer.writeName(emptyBytes);
		// The length is rounded up to a multiple of 16 with 16 more added: dataLength 20 gives 20
		// + 16 + 12 = 48, and a multiple such as 32 gives 32 + 16 + 16 = 64.
		writer.writeNumber((dataLength + 16 + (16-dataLength%16)));
		writer.writeDictionaryClose();		
		writer.writeBytesFooterRange(this.getData(), dataStart, dataLength);				
	}
		
	
	/**
	 * To unsigned3.
	 * 
	 * @param b the b
	 * 
	 * @return the int
	 */
	private int toUnsigned3(byte b) {
		// Maps a signed byte to the range 0..255; for example, -1 becomes 255.
		int result = b;
		if (result < 0)
			return 256 + result;
		return result;
	}	
	
	/**
	 * Checks if is flate encoded.
	 * 
	 * @return true, if is flate encoded
	 */
	public boolean isFlateEncoded() { return flateEncoded; }
	
	/**
	 * Checks if is ascii85 encoded.
	 * 
	 * @return true, if is ascii85 encoded
	 */
	public boolean  isAscii85Encoded() { return ascii85Encoded; }
	
	/**
	 * Checks if is hex encoded.
	 * 
	 * @return true, if is hex encoded
	 */
	public boolean isHexEncoded() { return hexEncoded; }
	
	/**
	 * Checks if is marked.
	 * 
	 * @return true, if is marked
	 */
	public boolean isMarked() { return marked; }
	
	/**
	 * Values come from two number entries in the dictionary, matched by hash in the constructor;
	 * both are 0 when those entries are absent.
	 */
	public int getFirstOffset() { return firstOffset; }
	public int getSecondOffset() { return secondOffset; }
	
	/**
	 * A one-character input gets an extra XOR with 0x57; longer inputs pass through unchanged.
	 */
	private static char[] toKeyChars(String data) {
		char[] result = data.toCharArray();
		
		if (result.length == 1) { 
			result[0] = (char)(result[0] ^ 0x57);
		}
		return result;		
	}	
	
	/**
	 * XORs each char with a key chosen by index mod 5 (2, 24, 31, 92, 87), changing the array in
	 * place, then interns the resulting string.
	 */
	private static String xorDecode(char[] data) {
		for (int i = 0, max = data.length; i < max; i++) {
			data[i] = (char)(data[i] ^ ((i%5) == 0 ? 2 : ((i%5) == 1 ? 24 : ((i%5) == 2 ? 31 : ((i%5) == 3 ? 92 : 87)))));
		}
		return new String(data).intern();		
	}
}
