package com.dravomex.dynamicpdf.forms;

/**
 * Used to determine form field flags.
 *
 */
public class FormFieldFlagsConstant {
	/**
	 * Field flag value.
	 */
	public static final int NONE = 0;
	/**
	 * Field flag value.
	 */
	public static final int READONLY = 1;
	/**
	 * Field flag value.
	 */
	public static final int REQUIRED = 2;
	/**
	 * Field flag value.
	 */
	public static final int NOEXPORT = 4;
	/**
	 * Field flag value.
	 */
	public static final int MULTILINE = 4096;
	/**
	 * Field flag value.
	 */
	public static final int PASSWORD = 8192;
	/**
	 * Field flag value.
	 */
	public static final int NOTOGGLETOOFF = 16384;
	/**
	 * Field flag value.
	 */
	public static final int RADIO = 32768;
	/**
	 * Field flag value.
	 */
	public static final int PUSHBUTTON = 65536;
	/**
	 * Field flag value.
	 */
	public static final int COMBO = 131072;
	/**
	 * Field flag value.
	 */
	public static final int EDIT = 262144;
	/**
	 * Field flag value.
	 */
	public static final int SORT = 524288;
	/**
	 * Field flag value.
	 */
	public static final int FILESELECT = 1048576;
	/**
	 * Field flag value.
	 */
	public static final int MULTISELECT = 2097152;
	/**
	 * Field flag value.
	 */
	public static final int DONOTSPELLCHECK = 4194304;
	/**
	 * Field flag value.
	 */
	public static final int DONOTSCROLL = 8388608;
	/**
	 * Field flag value.
	 */
	public static final int COMB = 16777216;
	/**
	 * Field flag value.
	 */
	public static final int RADIOSINUNISONORRICHTEXT = 33554432;
	/**
	 * Field flag value.
	 */	
	public static final int COMMITONSELCHANGE = 67108864;
}
