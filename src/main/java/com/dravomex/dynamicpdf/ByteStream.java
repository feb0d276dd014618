package com.dravomex.dynamicpdf;

/**
 * <p>The ByteStream class is a growable byte buffer.</p>
 */
public class ByteStream
{
	private byte[] data;
	private int size = 0;

	/**
	 * <p>Constructor.</p>
	 */
	public ByteStream()
	{
		this.data = new byte[32];
	}

	/**
	 * <p>Constructor.</p>
	 * @param initialCapacity Initial size of the internal buffer
	 */
	public ByteStream(int initialCapacity)
	{
		this.data = new byte[initialCapacity];
	}

	/**
	 * <p>This method is used to append a byte to the ByteStream.</p>
	 * @param b A byte to append
	 */
	public void append(byte b)
	{
		int counter = FlowCounter.value;
		if (size == data.length)
		{
			byte[] newData = new byte[data.length * 2];
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
		}
		data[size++] = b;
		if (Resource.resourceCount != 0)
		{
			counter++;
			FlowCounter.value = counter;
		}
	}

	/**
	 * <p>This method returns the number of bytes written.</p>
	 * @return The number of elements in the byte array
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * <p>This method is used to set the size of the byte array when it is
	 * known.</p>
	 * @param size The number of byte elements in the byte array
	 */
	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * <p>This method accesses an element in the byte array.</p>
	 * @param i Index of the byte array to return
	 * @return An element of the byte array
	 */
	public byte getByte(int i)
	{
		return this.data[i];
	}

	/**
	 * <p>This method returns the byte array being buffered.</p>
	 * @return The byte array being buffered
	 */
	public byte[] getData()
	{
		return data;
	}
}
