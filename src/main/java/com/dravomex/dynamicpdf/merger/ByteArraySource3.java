/*
 * Holds a byte array and hands out ByteArraySource readers over it; close shuts only the reader
 * from the latest getReader call.
 */
package com.dravomex.dynamicpdf.merger;

class ByteArraySource3 extends ObjectContext{
	
	private byte[] data=null;
	private RandomAccessSource stream=null;
	
	ByteArraySource3(byte[] data){
		this.data=data;
	}

	public void close() {
		if(stream!=null){
			stream.close();
		}

	}

	public RandomAccessSource getReader() {
		stream=new ByteArraySource(data);
		return stream;
	}
	
}
