/*
 * Holds a fixed array of OffsetTracker entries, with the root in slot 0, and emits them as a
 * header followed by bit-packed columns. addNode must fill every slot before layout runs, because
 * the loops walk nodes.length entries. layout first captures offsets and value bounds, then
 * assigns deltas. write has to follow layout, because each column is stored relative to the
 * minimum and sized by the bits needed for the range.
 */
package com.dravomex.dynamicpdf.io;

class HuffmanCodeTree
{
	private OffsetTracker[] nodes;
	private int minValue = Integer.MAX_VALUE;
	private int maxValue = 0;
	private int maxExtra = 0;
	private int minDepth = Integer.MAX_VALUE;
	private int maxDepth = 0;
	private int nodeCount = 0;
	
	HuffmanCodeTree(int nodeCount)
	{
		nodes = new OffsetTracker[nodeCount];	
	}
	
	void addNode(ObjectEntry node)
	{
		// Adding more nodes than the constructor's count throws ArrayIndexOutOfBoundsException.
		nodes[nodeCount++] = new OffsetTracker(node);		
	}
	
	OffsetTracker getRoot(){ return nodes[0]; }
	
	public void setMinValue(int minValue ) { this.minValue = minValue; }
	public int getMinValue(){ return minValue; }
	public void setMaxValue(int maxValue ) { this.maxValue = maxValue; }
	public int getMaxValue(){ return maxValue; }
	
	/**
	 * Flushes the root and gives nodes 1 onward consecutive codes starting at Integer.MIN_VALUE.
	 */
	void assignIndices()
	{
		nodes[0].flush();		
		int codeValue = Integer.MIN_VALUE;		
		for(int i =1; i< nodes.length;i++)
			nodes[i].writeByte(codeValue++);		
	}
	
	void layout(int startingOffset)
	{
		computeBounds();
		assignOffsets(startingOffset);
	}
	
	
	/**
	 * Walks backwards so that each node's delta is computed from the reference count of the node
	 * after it, starting from startingOffset, and tracks the smallest and largest delta.
	 */
	private void assignOffsets(int startingOffset)
	{		
		int offset = startingOffset;
		
		for(int i = nodes.length - 1; i >=0; i--)
		{				
			nodes[i].computeDelta(offset);			
			offset = nodes[i].getWriter().getRefCount();			
			if( nodes[i].getDelta() < minDepth)
				minDepth = nodes[i].getDelta();
			if( nodes[i].getDelta() > maxDepth)
				maxDepth = nodes[i].getDelta();
		}
	}
	
	void write(PdfWriter writer, WidthTable widthTable)
	{
		// Bit widths are taken from each column's range, so values written after subtracting their
		// minimum stay non-negative.
		int valueSize = writer.rangeBits(minValue, maxValue);
		int deltaSize = writer.rangeBits(minDepth, maxDepth);
		int dataSize = writer.bitLength(maxExtra);
		int indirectSize = writer.bitLength(widthTable.getSize());
		
		writer.writeInt(minValue);
		writer.writeInt(nodes[0].getWriter().getRefCount());
		writer.writeShort(valueSize);
		writer.writeInt(minDepth);
		writer.writeShort(deltaSize);
		writer.padBytes(10);
		writer.writeShort(deltaSize);
		writer.writeShort(dataSize);
		writer.writeShort(indirectSize);
		writer.writeShort(2);
		
		writer.writeShort(1);
		
		for(int i =0; i< nodes.length;i++)				
			writer.writeBits(nodes[i].getOffset() - minValue, valueSize);
		writer.flushBits();
		for(int i =0; i< nodes.length;i++)			
			writer.writeBits(nodes[i].getDelta() - minDepth, deltaSize);	
		writer.flushBits();			
		for(int i =0; i< nodes.length;i++)										
			writer.writeBits(nodes[i].getLength(), dataSize);	
		writer.flushBits();
		// The root is skipped in these two columns and written only through the offset, delta and
		// length columns.
		for(int i =1; i< nodes.length;i++)										
			nodes[i].writeTo(writer, indirectSize,widthTable);		
		writer.flushBits();
		for(int i =1; i< nodes.length;i++)										
			nodes[i].writeIndirect(writer);		
		writer.flushBits();
		for(int i =0; i< nodes.length;i++)			
			writer.writeBits(nodes[i].getDelta() - minDepth, deltaSize);	
		writer.flushBits();
	}
	
	private void computeBounds()
	{
		// The root captures a single offset and is left out of maxExtra, while the other nodes
		// capture their offsets and lengths.
		nodes[0].captureOffset();				
		if( nodes[0].getOffset() < minValue)
			minValue = nodes[0].getOffset();
		if( nodes[0].getOffset() > maxValue)
			maxValue = nodes[0].getOffset();
				
		for(int i =1; i< nodes.length;i++)
		{
			nodes[i].captureOffsets();				
			if( nodes[i].getOffset() < minValue)
				minValue = nodes[i].getOffset();
			if( nodes[i].getOffset() > maxValue)
				maxValue = nodes[i].getOffset();
			if( nodes[i].getLength() > maxExtra)
				maxExtra = nodes[i].getLength();
		}
	}
	
}
