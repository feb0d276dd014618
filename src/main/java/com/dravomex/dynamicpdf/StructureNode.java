/*
 * Holds a structure node's depth, inline flag and owning tree root, together with a child list
 * created the first time it is requested.
 */
package com.dravomex.dynamicpdf;

public class StructureNode
{
	private int depth;
	private StructureElementList children;
	private final StructureTreeRoot parent;
	private boolean inline;
	
	public StructureNode(StructureTreeRoot parent, int depth)
	{
		this.parent = parent;
		this.inline = false;
		this.depth = depth;
	}
	
	public StructureNode(StructureTreeRoot parent, int depth, boolean inline)
	{
		this.parent = parent;
		this.inline = false;
		this.depth = depth;

		this.inline = inline;
	}
	
	public int getDepth()
	{
		return depth;
	}
	
	public void setDepth( int depth )
	{
		this.depth = depth;
	}

	public boolean isInline()
	{
		return inline;
	}
	
	public StructureElementList getChildren()
	{
		// The list is created lazily with capacity 5. setChildren can replace it, including with
		// null, in which case the next call creates a new one.
		if(children == null)
		{
			children = new StructureElementList(5);
		}
		return children;
	}
	
	public void setChildren(StructureElementList children)
	{
		this.children = children;
	}
	
}
