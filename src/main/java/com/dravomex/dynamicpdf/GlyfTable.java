/*
 * Groups six package-private int constants whose names spell their values.
 */
package com.dravomex.dynamicpdf;

class GlyfTable
{
   static final int NONE = 0;
	
	static final int ONE = 1;
	
	static final int THREE = 3;
	
	static final int FOUR = 4;
	
	static final int THIRTEEN = 13;
	
	static final int THIRTY_ONE = 31;
}
