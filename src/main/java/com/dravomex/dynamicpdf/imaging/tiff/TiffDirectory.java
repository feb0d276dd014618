/*
 * Parses one TIFF directory: a 2-byte entry count, then 12-byte entries of tag, type, count and a
 * 4-byte value or offset, then the next directory's offset. The entries are loaded once, and a
 * cursor (index, tag) picks the entry that the read methods decode through the shared TiffReader.
 * In sorted directories moveTo only walks forward, so tags must be asked for in ascending order or
 * moveBackTo used; unsorted ones get a tag table instead.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.Hashtable;

public class TiffDirectory
{
	private int offset;
	private int entryCount;
	private TiffReader reader;
	private byte[] entries=null;
	private int tag, index, subfileType;
	private Hashtable tagIndex = null;



	public TiffDirectory(TiffReader reader, int offset)
	{
		this.offset = offset;
		this.reader = reader;
		entryCount = reader.readShortAt(offset);
		// Long arithmetic keeps offset + 2 and entryCount * 12 from overflowing before the
		// stream-length check.
		checkBounds((long) offset + 2, (long) entryCount * 12);
		entries = reader.readBytesAt(offset+2, entryCount * 12);
		initFirstEntry();
		checkTagOrder();

		// Tag 254 supplies subfileType, defaulting to 0; the cursor is left at or past 254, so
		// later lower tags need moveBackTo.
		if(moveTo(254))
			subfileType = readLong();
		else
			subfileType = 0;
	}

	// Builds a tag index when the entries are not sorted by tag.
	void checkTagOrder()
	{
		int checkTag = tag;

		for (int i = 1; i < entryCount;)
		{
			int t = reader.readShortFromBuffer(entries, i * 12);
			// Only a strictly smaller tag switches to the table; 256, 258, 257 does, while equal
			// neighbours do not.
			if (t < checkTag)
			{
				buildTagIndex();
				return;
			}

			checkTag = t;
			i++;
		}
	}

	void buildTagIndex()
	{
		tagIndex = new Hashtable(entryCount);
		int tag;
		for (int i = 0; i < entryCount;)
		{
			tag = reader.readShortFromBuffer(entries, i * 12);
			// A duplicate tag keeps the index of its last entry.
			tagIndex.put(new Integer(tag), new Integer(i));
			i++;
		}
	}

    public TiffDirectory getNextSubFile()
    {
	    int nextEntryOffset = reader.readLong(offset + 2 + (entryCount * 12));
	    // A zero offset ends the chain, and a directory with zero entries yields null because the
	    // constructor reads the first entry's tag.
	    if (nextEntryOffset > 0 && reader.readShortAt(nextEntryOffset) > 0) // only if entryCount is not 0
	        return new TiffDirectory(reader, nextEntryOffset);
	    else
	        return null;
    }

	int getTag()
	{
		return tag;
	}

	private void checkBounds(long position, long length)
	{
		// Rejects negative positions or lengths and any range ending past the stream's length.
		if (position < 0 || length < 0 || position + length > getStreamLength())
			throw new GeneratorException("TIFF data lies outside the image.");
	}

	int getSubfileType()
	{
		return subfileType;
	}

	private void initFirstEntry()
	{
		index = 0;
		tag = reader.readShortFromBuffer(entries, 0);
	}

	boolean seekTag(int newTag)
	{
		Integer newIndex = (Integer) tagIndex.get(new Integer(newTag));
		if (newIndex == null)
			return false;

		index = newIndex.intValue();
		tag = newTag;
		return true;
	}

	public boolean moveTo(int newTag)
	{
		if (tagIndex != null)
			return seekTag(newTag);

		// Stops at the first tag not below newTag or at the last entry, so an absent tag returns
		// false with the cursor past it.
		while (tag < newTag && index < entryCount - 1)
		{
			index++;
			tag = reader.readShortFromBuffer(entries, index * 12);
		}

		return tag == newTag;
	}

	public boolean moveBackTo(int newTag)
	{
		if (tagIndex != null)
			return seekTag(newTag);

		while (tag > newTag && index > 0)
		{
			index--;
			tag = reader.readShortFromBuffer(entries, index * 12);
		}

		return tag == newTag;
	}

	public int readShort()
	{
		return reader.readShortFromBuffer(entries, index * 12 + 8);
	}

	public int readShortOrLong()
	{
		if (readType() == 3)
			return readShort();
		else
			return readLong();
	}

	int readType()
	{
		return reader.readShortFromBuffer(entries, index * 12 + 2);
	}

	int readCount()
	{
		return reader.readLongFromBuffer(entries, index * 12 + 4);
	}

	public int readLong()
	{
		return reader.readLongFromBuffer(entries, index * 12 + 8);
	}

	public float readRational()
	{
		//Seek to the value which is the pointer to the rational.
		byte[] buffer = new byte[8];
		// The value field is the stream offset of two 32-bit numbers, numerator then denominator;
		// 72 and 1 give 72.0, and a zero denominator gives 0.
		readInto(readLong(), buffer, 0, 8);

		int divisor = reader.readLongFromBuffer(buffer, 4);
		if (divisor == 0)
			return 0;

		int dividend = reader.readLongFromBuffer(buffer, 0);
		if (dividend == 0)
			return 0;

		return (float) dividend / divisor;
	}

	int[] readShortOrLongArray()
	{
		if (readType() == 3)
			return readShortArray();
		else
			return readLongArray();
	}

	void readInto(int streamPos, byte[] buffer, int bufferPos, int count)
	{
		reader.readBytesInto(streamPos, buffer, bufferPos, count);
	}

	public int[] readShortArray()
	{
		int count = readCount();
		// Up to two shorts sit inline in the value field at +8 and +10; more are read from the
		// offset the field holds, two bytes each.
		if (count > 2)
			checkBounds(readLong(), (long) count * 2);
		else
			checkBounds(0, count);

		int[] result = new int[count];

		if (count <= 2)
		{
			if (count > 0)
				result[0] = readShort();
			if (count == 2)
				result[1] = reader.readShortFromBuffer(entries, index * 12 + 10);
		}
		else
		{
			//Two bytes per value.
			byte[] entries = reader.readBytesAt(readLong(), count * 2);
			for (int i = 0; i < count; i++)
			{
				result[i] = reader.readShortFromBuffer(entries, i * 2);
			}
		}

		return result;
	}

	// Takes the high byte of each 16-bit value from three equal planes
	// and interleaves them into byte triples.
	byte[] readInterleavedBytes() {
		int count = readCount();
		checkBounds(readLong(), (long) count * 2);
		// count totals the 16-bit values of three equal planes, each count/3*2 bytes long; for
		// count 768 the planes start at 0, 512 and 1024.
		int b1=0, b2=count/3*2, b3=b2*2;
		// The high byte comes first in each pair for big-endian data and second for little-endian.
		if (reader instanceof LittleEndianTiffReader) {
			b1+= 1; b2+= 1; b3+= 1;
		}
		byte[] r = new byte[count];
		int i=0;
		byte[] buf = reader.readBytesAt(readLong(), count*2);
		// Fills count/3 triples; for count 7, r[6] stays zero.
		while (i + 2 < count) {
			r[i++]=buf[b1]; r[i++]=buf[b2]; r[i++]=buf[b3];
			b1+=2; b2+=2; b3+=2;
		}
		return r;
	}

	int[] readLongArray()
	{
		int count = readCount();
		// A single long sits inline in the value field; any other count, zero included, is read
		// from the offset the field holds.
		if (count != 1)
			checkBounds(readLong(), (long) count * 4);

		int[] result = new int[count];
		if (count == 1)
			result[0] = readLong();
		else
		{
			byte[] entries = reader.readBytesAt(readLong(), count * 4);

			for (int i = 0; i < count; i++)
				result[i] = reader.readLongFromBuffer(entries, i * 4);
		}

		return result;
	}

	int getStreamLength()
	{
		return reader.getStream().length();
	}
}
