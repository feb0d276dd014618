/*
 * Loads an object lazily from a byte offset in the source. setLength must be called first: while
 * length is -1, loadPdfObject returns null. For documents without a security handler, the bytes
 * after the header are parsed with a DocumentSource. For encrypted documents, the number before
 * the header keyword is read as well and passed to a DecryptingStream. A stream dictionary is
 * wrapped in a PdfStream in both cases.
 */
package com.dravomex.dynamicpdf.merger;

class XrefOffsetEntry extends LazyObject {

	private int offset;
	
	private int length = -1;
	
	XrefOffsetEntry(int objectNumber, PdfDocument pdfDoc, int offset) {
		super(objectNumber, pdfDoc);
		this.offset = offset;
	}
	public PdfObject loadPdfObject(ObjectContext r) {
		
		RandomAccessSource source = r.getReader();
		byte[] b;
		int objNum;
		PdfObject tempResult = null;
		
		if(getDocument().getSecurityHandler() == null) {
			// This branch also returns null when offset is 0.
			if(offset != 0 && length > 0) {
	
				source.seek(offset + 6);
			
				b = new byte[length];
			
				source.read(b, 0, length);
			
				tempResult = PdfObject.parseObject(
										new DocumentSource(getDocument()), 
										b,
										findDataStart(b)
										);
				if(tempResult.getType() == ObjectType.DICTIONARYOBJECT && ((PdfDictionaryObject)tempResult).isStream() )
					tempResult = new PdfStream((PdfDictionaryObject)tempResult, r);
			}
		} else {
			if(length > 0) {
				// Reading starts 4 bytes earlier and runs 4 bytes longer, so it ends at the same
				// byte as the unencrypted read while keeping the number before the keyword. For
				// example, offset 100 and length 95 read bytes 102 to 200 instead of 106 to 200.
				source.seek(offset + 2);
				b = new byte[length + 4];
				source.read(b, 0, b.length);
				int j = findObjKeyword(b);
				objNum = parseIntBefore(b,j);
				tempResult = PdfObject.parseObject(
							new DecryptingStream(getDocument(), getObjectNumber(), objNum), 
							b,
							findDataStartFrom(b,j)
							);
				if(tempResult.getType() == ObjectType.DICTIONARYOBJECT && ((PdfDictionaryObject)tempResult).isStream() )
					tempResult = new PdfStream((PdfDictionaryObject)tempResult, r);
			}				
		}
		return tempResult;
	}

	
	
	/**
	 * Uses the loaded object from the superclass when there is one. Otherwise it parses the bytes
	 * directly as a dictionary and wraps it as a stream. Without a security handler, it returns
	 * null when length is not positive.
	 */
	PdfStream getLoadedObject(ObjectContext r) {
		
		RandomAccessSource source = r.getReader();
		byte[] b;
		int objNum;
		PdfDictionaryObject tempResult;
		PdfStream tempStrmResult = null;
		tempStrmResult = super.getLoadedObject(r);
		if(tempStrmResult == null)
			if(getDocument().getSecurityHandler() != null) {
				
				source.seek(offset + 2);
				
				b = new byte[length + 4];
				
				source.read(b, 0, length);
					
				int j = findObjKeyword(b);
				objNum = parseIntBefore(b,j);
				
					
				tempResult = new PdfDictionaryObject(
									new DecryptingStream(getDocument(), getObjectNumber(), objNum), 
									b,
									findDataStart(b)
									);
				tempStrmResult = new PdfStream(tempResult, r);
				return tempStrmResult;
			}
				
			else {
				source.seek(offset + 6);
			
				if(length > 0) {
					b = new byte[length];
					
					source.read(b, 0, length);
					
					tempResult = new PdfDictionaryObject(
										new DocumentSource(getDocument()), 
										b,
										findDataStart(b)
										);
					tempStrmResult = new PdfStream(tempResult, r);
					return tempStrmResult;
				}
			}
		return tempStrmResult;
	}
	
	// reads the decimal number that ends before position start
	 private int parseIntBefore(byte[] b, int start) {
		// Steps back over bytes below '0'. A lone 0 at the start or after whitespace returns 0.
		// Otherwise digits are summed from right to left, for example "12 obj" gives 2 + 1 × 10 =
		// 12.
		int i = start - 1;
		while(true) {
			if(unsignedByte(b[i]) >= 0x30) 
				break;
			i--;
		}
		if(b[i] == 0x30 && (i == 0 || unsignedByte(b[i - 1]) <= 0x20))
			return 0;
		int result = 0;
		int mul = 1;
		while(true) {
			if(i >= 0) {
				if(unsignedByte(b[i]) >= 0x30)
					result += (unsignedByte(b[i--]) - 0x30) * mul;
				else return result;
				mul *= 10;
			} else return result;
		}
	}
	
	/**
	 * Returns the index of the first 'o' byte from index 1 onward. There must be one, or the index
	 * runs past the array.
	 */
	private int findObjKeyword(byte[] b) {
		int i = 1;
		while(true) {
			if(b[i] == 0x6F)
				return i;
			i++;
		}
	}
	
	/**
	 * Finds the first 'j' byte, the end of the obj keyword, and returns the first position after
	 * it that is not whitespace or a comment.
	 */
	private int findDataStart(byte[] b) {
		int i = 0;
		
		while(true) {
			if(b[i] == 0x6A) {
				i++;
				break;
			}
			i++;
		}
		return skipWhitespaceAndComments(b, i);
	}
	/**
	 * Skips bytes at or below 0x20. After a '%', it skips to the next CR or LF and repeats. The
	 * data must contain a byte that ends the skip, or the index runs past the array.
	 */
	private int skipWhitespaceAndComments(byte[] b, int i) {
		while(true) {
			if(unsignedByte(b[i]) > 0x20) break;
			i++;
		}
		if(b[i] != 0x25) return i;
		i++;
		while(true) {
			if(b[i] == 0x0A || b[i] == 0x0D) break;
			i++;
		}
		return skipWhitespaceAndComments(b, i);
	}
  private int findDataStartFrom(byte[] b, int i) {
	while(true) {
		if(b[i] == 0x6A) {
			i++;
			break;
		}
		i++;
	}
	return skipWhitespaceAndComments(b, i);
  }
  
	
	/**
	 * Takes the position where the object ends. For example, offset 100 and l 200 give a length of
	 * 95, which ends the read from offset + 6 at byte 200.
	 */
	void setLength(int l){length = l - offset -5;}
	
	int getOffset(){return offset;}
	
	void setOffset(int o){offset = o;}
	
	int getLength(){return length;}
	
	 /**
	  * Maps -128 to -1 onto 128 to 255, so byte comparisons against ASCII values work on unsigned
	  * values.
	  */
	 private int unsignedByte(byte b) {return b < 0 ? b + 256 : b;}
}
