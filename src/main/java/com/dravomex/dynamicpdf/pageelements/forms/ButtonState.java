/*
 * Integer appearance-state codes for buttons: three general states 11, 22 and 33, and four yes/off
 * states numbered 1 to 4.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

public class ButtonState {
	public static final int NORMAL = 11;
	public static final int DOWN = 22;
	public static final int ROLLOVER = 33;
	public static final int NORMAL_YES = 1;
	public static final int NORMAL_OFF = 2;
	public static final int DOWN_YES = 3;
	public static final int DOWN_OFF = 4;
}
