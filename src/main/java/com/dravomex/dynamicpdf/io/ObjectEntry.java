/*
 * Represents one indirect object of an output document: its object number as digits, a body list,
 * and the ordering data (level, priority, sequence) used to sort entries. The number-taking
 * loadFrom records where the writer placed the digits, computeSize adds them to the body length,
 * and writeTo emits the digits, prefix, body and suffix. The traversal methods hand work to the
 * body ObjectList and each returns at once if its own boolean flag is already set, which stops
 * re-entry through the body.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class ObjectEntry {

    private boolean countingInProgress;
    private boolean deepCounting;
    private boolean writingInProgress;
    private boolean writingHeader;
    private boolean lowering;
    private boolean clearing;
    private boolean countingBody;
    /**
     * Stays -1 until loadFrom assigns a number.
     */
    private int objectNumber;
    private int sequence;
    /**
     * Compared as unsigned in isOrderedBefore; the default is 64.
     */
    private byte priority;
    private byte[] rawData;
    private int dataOffset;
    private int dataLength;
    /**
     * Starts at Integer.MIN_VALUE, and markUnreachable sets it to Integer.MAX_VALUE. Values of
     * 2147483544 and up get the extra reference handling in countReferencesWithHeader,
     * writeIndirect and writeReferencesTo.
     */
    private int level;
    private ObjectList body;
    private int refCount;
    private int size;

    ObjectEntry(int seq)
    {
        this.countingInProgress = false;
        this.deepCounting = false;
        this.writingInProgress = false;
        this.writingHeader = false;
        this.lowering = false;
        this.clearing = false;
        this.countingBody = false;
        this.objectNumber = -1;
        this.priority = 64;
        this.dataOffset = 0;
        this.dataLength = 0;
        this.level = -2147483648;
        this.body = new ObjectList();
        this.refCount = 0;
        this.size = 0;
        this.sequence = seq;
    }

    /**
     * Reserves 10 bytes in the writer, writes number through writeDigits, and keeps the array, the
     * start offset and the count of bytes the position advanced. writeData and copyTo emit that
     * slice later.
     */
    void loadFrom(PdfDocumentWriter pdfWriter, int number)
    {
        this.objectNumber = number;
        pdfWriter.ensureCapacity(10);
        this.rawData = pdfWriter.getBuffer();
        this.dataOffset = pdfWriter.getPosition2();
        pdfWriter.writeDigits(number);
        this.dataLength = (pdfWriter.getPosition2() - this.dataOffset);
    }

    /**
     * Passes objectNumber to the body, so the number-taking loadFrom must run first.
     */
    void loadFrom(PdfDocumentWriter pdfWriter)
    {
        this.body.applyEncrypter(pdfWriter, this.objectNumber);
    }

    int getSize()
    {
        return this.size;
    }

    int getObjectNumber()
    {
        return this.objectNumber;
    }

    int getRefCount()
    {
        return this.refCount;
    }

    void setRefCount(int value)
    {
        this.refCount = value;
    }

    /**
     * Adds the digit bytes, a fixed 15 and the body length; digits "12" with a 100-byte body give
     * 117. The result is cached for getSize.
     */
    int computeSize()
    {
        this.size = (this.dataLength + 15 + this.body.length());
        return this.size;
    }

    int getDataLength()
    {
        return this.dataLength;
    }

    /**
     * The flag is never cleared, so only the first call counts the body and later calls return 0.
     */
    int countReferences()
    {
        if (this.countingInProgress) {
            return 0;
        }
        this.countingInProgress = true;
        return this.body.computeIndirectLength();
    }

    /**
     * Unlike countReferences, this clears its flag afterwards, so the flag only blocks re-entry
     * during a single call. Entries at level 2147483544 or above add one to the count.
     */
    int countReferencesWithHeader()
    {
        if (this.deepCounting) {
            return 0;
        }
        this.deepCounting = true;
        int refCount = this.body.computeIndirectSize();
        if (this.level >= 2147483544) {
            refCount++;
        }
        this.deepCounting = false;
        return refCount;
    }

    /**
     * High-level entries first pass widthTable.mapIndex(objectNumber) and position to writeBits,
     * and then the body writes its own entries.
     */
    void writeIndirect(PdfWriter pdfWriter, int position, WidthTable widthTable)
    {
        if (this.writingInProgress) {
            return;
        }
        this.writingInProgress = true;
        if (this.level >= 2147483544)
        {
            int refWidth = widthTable.mapIndex(this.objectNumber);
            pdfWriter.writeBits(refWidth, position);
        }
        this.body.writeIndirect(pdfWriter, position, widthTable);
        this.writingInProgress = false;

    }

    /**
     * High-level entries call writeBits(0, 2) before the body prepares its references.
     */
    void writeReferencesTo(PdfWriter pdfWriter)
    {
        if (this.writingHeader) {
            return;
        }
        this.writingHeader = true;
        if (this.level >= 2147483544) {
            pdfWriter.writeBits(0, 2);
        }
        this.body.prepareIndirect(pdfWriter);
        this.writingHeader = false;
    }

    /**
     * Uses the same one-shot guard as countReferences: later calls return 0.
     */
    int countInnerRefs()
    {
        if (this.countingBody) {
            return 0;
        }
        this.countingBody = true;
        return this.body.computeObjectCount();
    }

    /**
     * Sets the level to Integer.MAX_VALUE and, if that changed it, pushes the change through the
     * body and clears the guard.
     */
    void markUnreachable()
    {
        if (this.clearing) {
            return;
        }
        this.clearing = true;
        int previousLevel = this.level;
        this.level = 2147483647;
        if (previousLevel != this.level)
        {
            this.body.finalizeIndirect();
            this.clearing = false;
        }
    }

    /**
     * Example: level 2147483600 with newLevel 3 becomes 3; level 5 with newLevel 7 becomes
     * 2147483544; level 5 with newLevel 5 stays. Any change is passed to the body with newLevel. A
     * level of Integer.MAX_VALUE is left as it is.
     */
    void lowerLevel(int newLevel)
    {
        if (this.lowering) {
            return;
        }
        this.lowering = true;
        if (this.level == 2147483647) {
            return;
        }
        int previousLevel = this.level;
        if (this.level > 2147483544)
        {
            this.level = newLevel;
        }
        else if ((this.level < 2147483544) && (this.level != newLevel)) {
            // Conflicting levels collapse to the shared level.
            this.level = 2147483544;
        }
        if (previousLevel != this.level) {
            this.body.setIndirectOffset(newLevel);
        }
        this.lowering = false;
    }

    /**
     * Sorts by ascending level, then ascending unsigned priority, then ascending sequence, so
     * sequence breaks any remaining tie.
     */
    boolean isOrderedBefore(ObjectEntry other)
    {
        if (this.level < other.level) {
            return true;
        }
        if (this.level > other.level) {
            return false;
        }
        if (unsignedByte(this.priority) == unsignedByte(other.priority)) {
            return this.sequence < other.sequence;
        }
        return unsignedByte(this.priority) < unsignedByte(other.priority);
    }

    /**
     * Maps a signed byte into the range 0 to 255, e.g. -56 to 200, so priorities above 127 sort
     * after the default 64.
     */
    private static int unsignedByte(byte value)
    {
        int intVal = value;
        if (intVal < 0) {
            intVal = 256 + intVal;
        }
        return intVal;
    }

    int getLevel()
    {
        return this.level;
    }

    void setLevel(int value)
    {
        this.level = value;
    }

    public byte getPriority()
    {
        return this.priority;
    }

    public void setPriority(byte value)
    {
        this.priority = value;
    }

    ObjectList getBody()
    {
        return this.body;
    }

    /**
     * Writes the digits, prefixBytes, the body and suffixBytes in that order. An IOException is
     * rethrown as GeneratorException.
     */
    void writeTo(OutputStream outStream)
    {
        try
        {
        	writeData(outStream);
            outStream.write(prefixBytes, 0, prefixBytes.length);
            body.writeTo(outStream);
            outStream.write(suffixBytes, 0, suffixBytes.length);
        	
        } catch (IOException io) {
            throw new GeneratorException(strings + io);
        }
    }

    void writeData(OutputStream outStream)
    {
    	try {
    		outStream.write(rawData, dataOffset, dataLength);
    	} catch (IOException io) {
    		throw new GeneratorException(strings + io);
    	}
    }

    /**
     * The target array needs dataLength free bytes at position.
     */
    void copyTo(byte[] outArray, int position)
    {
        System.arraycopy(this.rawData, this.dataOffset, outArray, position, this.dataLength);
    }

    public static boolean strictMode = false;

    private static byte[] prefixBytes = {};

    private static byte[] suffixBytes = {};
    private static String strings;

    /**
     * Flips a one-character input with a fixed XOR mask; longer inputs pass through unchanged.
     */
    private static char[] decodeChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length == 1)
        {
            result[0] = ((char)(result[0] ^ 0x48));
        }
        return result;
    }

    /**
     * XORs each char in place with the repeating five-entry ch_xorVal key and interns the result.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = ((char)(chars[i] ^ ch_xorVal[(i % 5)]));
        }
        return new String(chars).intern();
    }

    private static int[] ch_xorVal = { 5, 69, 98, 29, 72 };

    private static void appClassLoad()
    {
       ObjectEntry.strings = decodeString(decodeChars(""));

    }

    /**
     * Runs after ch_xorVal is initialized, because static initializers run in declaration order.
     */
    static
    {
        appClassLoad();
    }
}
