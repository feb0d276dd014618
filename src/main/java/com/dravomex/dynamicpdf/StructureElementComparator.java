/*
 * Orders structure elements by String.compareTo on their identifiers, so "P10" sorts before "P2".
 */
package com.dravomex.dynamicpdf;

import java.util.Comparator;

class StructureElementComparator implements Comparator
{

	public int compare(Object a, Object b)
	{
		String at = ((StructureElement)a).getIdentifier();
		String bt = ((StructureElement)b).getIdentifier();
		
		return at.compareTo(bt);
	}
}
