/*
 * Finds a PDF's cross-reference data from the startxref pointer near the end of the file and reads
 * each table or stream section. It follows every further offset those sections yield, recursively,
 * and fills an array of lazily resolved objects indexed by object number. load drives the read:
 * findStartXref gives the first offset, and readAt sends each offset to readEntry or
 * readXrefStream, whose StreamLocator and PdfDocumentParser are handed this table. Afterwards the
 * section offsets are sorted and passed to objectOffsets, and an encryption handler is installed
 * if an Encrypt value was recorded. objects stays null until ensureCapacity runs, so lookups and
 * stores need it first.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class CrossRefTable {

	/**
	 * Owning document; supplies the path and holds the security handler that load installs.
	 */
	private PdfDocument document;	
	
	/** Contains pointers to all the indirect objects, by index. */
	private LazyObject[] objects = null;
	
	//tells you what offsets are used, and therefore what objects to read
	private PageRangeList objectOffsets = new PageRangeList();
	
	/**
	 * Shared by readAt and skipWhitespace, so after skipping it holds the first non-whitespace
	 * byte of a section.
	 */
	private int currentByte = 0;
	/**
	 * Absolute file position of the first non-whitespace byte after the startxref keyword; load
	 * passes it to adjustBounds with the sorted offsets.
	 */
	private int startXrefOffset = 0;

	/**
	 * These four are filled through their setters, which keep the first value set and ignore later
	 * calls.
	 */
	private PdfObject encryptRef=null;
	private IndirectReference rootRef=null;
	private PdfObject infoRef = null;
	private PdfObject trailerRef = null;
	
	//used mostly for validation purposes
	private int highestGen = 0;
	/**
	 * Counts the table sections handled by readEntry.
	 */
	private int xrefCount = 0;
	/**
	 * Starts at Integer.MAX_VALUE so the first section's locator count always replaces it; later
	 * only smaller counts do.
	 */
	private int lowestOffset = Integer.MAX_VALUE;
	
	//used for checking valid offsets
	private ArrayList sortedOffsets = new ArrayList(); 
	
	//offsets whose cross-reference sections have already been read
	private HashSet visitedOffsets = new HashSet();
	
	public CrossRefTable(PdfDocument doc) {
		this.document = doc; 
	}

	public void load(ObjectContext context) {
		RandomAccessSource source = context.getReader();
		// findStartXref also records the offset it returns in sortedOffsets.
		int xrefOffset = findStartXref(source);
        this.readAt(new DocumentSource(this.document), source, xrefOffset);
                
        if (this.sortedOffsets.size() > 1) 
        	Collections.sort(this.sortedOffsets);
        
        // sortedOffsets always holds at least the startxref value, so the first copy is in range.
        Object[] numbers = this.sortedOffsets.toArray();
        int[] nos = new int[this.sortedOffsets.size()];
        // with the sentinel set, the first number is copied before the bounds check
        boolean skipCheck = PdfObject.sentinel != 0;
        for (int i = 0; skipCheck || i < this.sortedOffsets.size(); i++) {
        	skipCheck = false;
        	nos[i] = ((Integer)numbers[i]).intValue();
        }
        
        // The offsets go in ascending order, with startXrefOffset alongside.
        objectOffsets.adjustBounds(nos, this.startXrefOffset);
        
		//read encryption dict
		if (encryptRef!=null && encryptRef.getType()!= ObjectType.NULLOBJECT) {
			// The trailer value resolves to an array; its first item is passed to the handler as
			// the document ID.
			PdfArray encryptIDs = (PdfArray)trailerRef.resolve(context);
			PdfDictionaryObject encryption = (PdfDictionaryObject)encryptRef.resolve(context);
			document.setSecurityHandler(EncryptionHandler.createHandler(encryption, document.getPath(), (StringObject)encryptIDs.getItem(0), context));
		}
	}

	/**
	 * This is the highest index passed to ensureCapacity plus one, so it counts empty slots as
	 * well.
	 */
	public int getObjectCount() {
		return this.objects.length;
	}

	public IndirectReference getRoot() {
		return rootRef;
	}

	public PdfObject getInfoRef() {
		return infoRef;
	}
	
	/**
	 * Sets the Encrypt value if it has not already been set
	 */
	void setEncryptRef(PdfObject encost) {
		if (this.encryptRef==null)
			this.encryptRef=encost;
	}

	/**
	 * Sets the Root value if it has not already been set
	 */
	void setRoot(IndirectReference root) {
		if (this.rootRef==null)
			this.rootRef=root;
		
	}

	/**
	 * Sets the Info value if it has not already been set
	 */
	void setInfoRef(PdfObject info) {
		if (this.infoRef==null)
			this.infoRef=info;
	}

	void setTrailerRef(PdfObject tr) {
		if (this.trailerRef == null) {
			this.trailerRef = tr;
		}
	}

	/**
	 * Negative, past-end or already visited offsets end the walk; HashSet.add returns false on a
	 * repeat, which stops sections that point back at one another.
	 */
	private void readAt(DocumentSource source, RandomAccessSource reader, int offset) {
		if (offset < 0 || offset >= reader.length() || !this.visitedOffsets.add(new Integer(offset))) {
			return;
		}
		reader.seek(offset);

		this.currentByte = reader.read();
		this.skipWhitespace(reader);
		
		// Bytes 48 to 57 are the digits 0 to 9; a section that opens with a digit is read as a
		// cross-reference stream, anything else as a table.
		if (this.currentByte >= 48 && this.currentByte <= 57) {
			this.readXrefStream(reader, source);
			if (PdfObject.sentinel == 0) {
				return;
			}
		}
		this.readEntry(reader, source);
	}

	// xref table
	void readEntry(RandomAccessSource reader, DocumentSource source) {
		xrefCount++;
		
		StreamLocator locator = new StreamLocator(this);
		
		// The returned value is the next section's offset; zero or less means there is none.
		int next = locator.readIndex(reader, source);
		
		// highestGen keeps the largest getEnd seen, lowestOffset the smallest getCount.
		if (locator.getEnd() > this.highestGen) {
			this.highestGen = locator.getEnd();
		}		
		
		if (this.lowestOffset > locator.getCount()) {
			this.lowestOffset = locator.getCount();
		}
		
		if (locator.getStart() > 0){			
			this.readAt(source, reader, locator.getStart());			
		}		
		
		if (next > 0) {
			// Every fifth list size, the new offset is counted among the recorded ones
			// (Integer.hashCode is its int value); if it is already there three times, e.g. 1200
			// appearing three times when next is 1200, the read fails.
			if (this.sortedOffsets.size()%5 == 0) {
				short badCount = 0;
				// with the sentinel set, the first offset is compared before the bounds check
				boolean skipCheck = PdfObject.sentinel != 0;
				for (int i = 0; skipCheck || i < this.sortedOffsets.size(); i++) {
					skipCheck = false;
					if (this.sortedOffsets.get(i).hashCode() == next) {
						badCount++;
					}
				}
				if (badCount > 2) {
					throw new MergerException(constants[2]);
				}
			}
			
			// The offset is recorded even when readAt then skips it as visited, which is how
			// repeats build up for the check above.
			this.sortedOffsets.add(new Integer(next));
			this.readAt(source, reader, next);
		} 		
	}

	// xref stream
	void readXrefStream(RandomAccessSource reader, DocumentSource source) {
		PdfDocumentParser parser = new PdfDocumentParser(this);
		// parse returns the previous-section offset; getLastOffset gives a further section, which
		// is read first.
		int prev = parser.parse(reader, source);
		if (parser.getLastOffset() > 0) {
			this.readAt(source, reader, parser.getLastOffset());
		}		

		if (prev > 0) {
			this.readAt(source, reader, prev);
		}
	}

	/**
	 * Ids outside the array are ignored, and a filled slot is never replaced, so the first entry
	 * recorded for an id wins and only that one is added to objectOffsets.
	 */
	void setObject(XrefOffsetEntry entry, int id) {
		if (id < 0 || id >= this.objects.length) {
			return;
		}
		if (this.objects[id] == null) {
			this.objects[id] = entry;
			objectOffsets.add(entry);
		}
	}

	/**
	 * Same rules as setObject, but the entry is not added to objectOffsets, so only
	 * XrefOffsetEntry positions feed the offset ranges.
	 */
	void setBaseObject(ObjectStreamEntry entry, int id) {
		if (id < 0 || id >= this.objects.length) {
			return;
		}
		if (this.objects[id] == null) {
			this.objects[id] = entry;
		}
	}
	
	/**
	 * Index 0 is the charset for parsing the startxref digits, 1 the message when a marker is not
	 * found, 2 the message for repeated offsets.
	 */
	private static String[] constants = {
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
    	};
	
	/**
	 * Scans at most the last 1024 bytes backwards for %%EOF, then further back for startxref, then
	 * reads the number that follows it.
	 */
	private int findStartXref(RandomAccessSource reader) {
		int sentinel = PdfObject.sentinel;
		int len = 1024;
		
		if (len > reader.length())
			len = reader.length();
		
		// The window covers the last len bytes, so a file shorter than 1024 bytes is read whole.
		reader.seek(reader.length()-len);
		
		byte[] bytes = new byte[len];
		
		reader.read(bytes, 0, len);
		
		int loc = len-1;
		// with the sentinel set, each scan steps once before its first check
		if (sentinel != 0)
			loc--;
		do {
			// %%EOF
			if ((unsignedByte(bytes[loc-4]) == 37 && unsignedByte(bytes[loc-3]) == 37 && unsignedByte(bytes[loc-2]) == 69 && unsignedByte(bytes[loc-1]) == 79 && unsignedByte(bytes[loc]) == 70) || loc <= 10)
				break;
			loc--;
		} while (true);
		
		if (loc == 10) {
			// got to beginning of the doc, but can't find EOF marker in range			
			throw new MergerException(constants[1]);
		}
		
		// loc now sits on the first % of the marker, so the startxref search works backwards from
		// there.
		loc -= 4;
		if (sentinel != 0)
			loc--;
		do {
			// startxref
			if ((unsignedByte(bytes[loc - 8]) == 115 && unsignedByte(bytes[loc - 7]) == 116 && unsignedByte(bytes[loc - 6]) == 97 && unsignedByte(bytes[loc - 5]) == 114 && unsignedByte(bytes[loc - 4]) == 116 && unsignedByte(bytes[loc - 3]) == 120	&& unsignedByte(bytes[loc - 2]) == 114 && unsignedByte(bytes[loc - 1]) == 101 && unsignedByte(bytes[loc]) == 102)	|| loc <= 10) {
				break;
			}
			
			loc--;
		} while (true);
		
		if (loc == 10) {
			// got to beginning of the doc, but can't find startxref marker in range
			throw new MergerException(constants[1]);
		}
		
		// Steps past the final f of startxref, then skips bytes of 32 or less to reach the number.
		loc++;
		if (sentinel != 0)
			loc++;
		do {
			if (this.unsignedByte(bytes[loc]) > 32)
				break;
			loc++;
		} while (true);
		
		int start = loc;
		
		// With a 5000-byte file and len 1024 the window starts at 3976, so loc 1000 gives 4976,
		// provided the read moved the pointer to the end of the file.
		this.startXrefOffset = reader.getFilePointer()+loc-len;
		
		if (sentinel != 0)
			loc++;
		do {
			if (this.unsignedByte(bytes[loc]) >= 48 && this.unsignedByte(bytes[loc]) <= 57)
				loc++;
			else
				break;
		} while (true);
		
		int val = 0;
		try {
			// If parsing fails, the stack trace is printed and val stays 0, which is still
			// recorded and returned.
			val = Integer.parseInt(new String(bytes, start, loc-start, constants[0]));
		} catch(Exception e) {
			e.printStackTrace(System.err);
		}
		
		sortedOffsets.add(new Integer(val));			
		return val;
	}

	/**
	 * Adjusts length of cross-reference table as necessary
	 */
	void ensureCapacity(int capacity) {
		if (this.objects==null) {
			this.objects = new LazyObject[capacity+1];	
			this.objectOffsets.raiseCapacity(this.objects.length);
		}
		// grow the array when the index does not fit
		else if (capacity >= this.objects.length) {			
			LazyObject[] newObjects = new LazyObject[capacity+1];
			System.arraycopy(this.objects, 0, newObjects, 0, this.objects.length);
			// replace the array
			this.objects = newObjects;
			this.objectOffsets.raiseCapacity(this.objects.length);
		}
	}

	/**
	 * Bytes 1 to 32 count as whitespace; a zero or negative value also stops the loop.
	 */
	private void skipWhitespace(RandomAccessSource reader) {
		while (this.currentByte > 0 && this.currentByte <= 32) {
			this.currentByte = reader.read();
		}
	}

	/**
	 * An id out of range and an empty slot both give null.
	 */
	public LazyObject getIndirectObject(int id) {
		if (id < 0 || id >= this.objects.length)
			return null;
		return this.objects[id];
	}
	
	public LazyObject getIndirectObject(IndirectReference ref) {
		return this.getIndirectObject(ref.getObjectNumber());
	}

	/**
	 * Unlike setObject, this has no bounds check and replaces whatever the slot holds.
	 */
	public void setIndirectObject(int id, LazyObject obj) {
		this.objects[id] = obj;
	}

	public EncryptionHandler getEncryption() {
		return this.document.getSecurityHandler();
	}

	public PdfDocument getDocument() {
		return this.document;
	}

	/**
	 * Maps Java's signed byte to 0..255, e.g. -1 becomes 255.
	 */
	private int unsignedByte(byte b) {
		return (((int) b) < 0) ? 256 + ((int) b) : (int) b;
	}
	
	public int getHighestGen() {
		return this.highestGen;
	}

	void setHighestGen(int setValue) {
		this.highestGen = setValue;
	}

	public int getXrefCount() {
		return this.xrefCount;
	}
	
	public int getLowestOffset() {
		return this.lowestOffset;		
	}

	/**
	 * Only a one-character string gets the extra XOR with 0x65; longer strings pass through
	 * unchanged.
	 */
	private static char[] decryptChars(String constant) {
		char[] cs = constant.toCharArray();
		if (cs.length == 1) {
			cs[0]^=0x65;
		}
		return cs;
	}

	private static String decryptString(char[] constant) {
		char[] cs = constant;
		// The key cycles on i%5 through 75, 64, 29, 111 and 101; e.g. position 7 uses 29.
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i]^=i%5 == 0 ? 75 : i%5 == 1 ? 64 : i%5 == 2 ? 29 : i%5 == 3 ? 111 : 101;
		}				
		return new String(cs).intern();
	}

}
