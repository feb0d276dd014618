/*
 * Mutable package-wide int flags; CharsetTable's loops read FLIP_BRANCH.
 */
package com.dravomex.dynamicpdf.text;

class Constants {
	static int FLIP_BRANCH;
	static int branchFlag;
}
