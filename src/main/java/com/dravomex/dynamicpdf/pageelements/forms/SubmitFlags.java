/*
 * Submit flag bits; the 12 used by SubmitAction is flagInclude plus flagExclude.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

class SubmitFlags {
	static final int flagInclude = 4;
	static final int flagExclude = 8;
	static final int flagEmbed = 32;
	static final int flagStrict = 256;
}
