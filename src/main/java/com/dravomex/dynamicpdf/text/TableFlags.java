/*
 * Holds one mutable static int shared by code in this package.
 */
package com.dravomex.dynamicpdf.text;

class TableFlags {
	static int live;
}
