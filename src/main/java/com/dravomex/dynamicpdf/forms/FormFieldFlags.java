package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the form field flag object.
 *
 */
public final class FormFieldFlags extends Enums {
	/**
	 * Field flag value.
	 */
	public static final int VAR_NONE = 0;
	/**
	 * Field flag value.
	 */
	public static final int VAR_READONLY = 1;
	/**
	 * Field flag value.
	 */
	public static final int VAR_REQUIRED = 2;
	/**
	 * Field flag value.
	 */
	public static final int VAR_NOEXPORT = 4;
	/**
	 * Field flag value.
	 */
	public static final int VAR_MULTILINE = 4096;
	/**
	 * Field flag value.
	 */
	public static final int VAR_PASSWORD = 8192;
	/**
	 * Field flag value.
	 */
	public static final int VAR_NOTOGGLETOOFF = 16384;
	/**
	 * Field flag value.
	 */
	public static final int VAR_RADIO = 32768;
	/**
	 * Field flag value.
	 */
	public static final int VAR_PUSHBUTTON = 65536;
	/**
	 * Field flag value.
	 */
	public static final int VAR_COMBO = 131072;
	/**
	 * Field flag value.
	 */
	public static final int VAR_EDIT = 262144;
	/**
	 * Field flag value.
	 */
	public static final int VAR_SORT = 524288;
	/**
	 * Field flag value.
	 */
	public static final int VAR_FILESELECT = 1048576;
	/**
	 * Field flag value.
	 */
	public static final int VAR_MULTISELECT = 2097152;
	/**
	 * Field flag value.
	 */
	public static final int VAR_DONOTSPELLCHECK = 4194304;
	/**
	 * Field flag value.
	 */
	public static final int VAR_DONOTSCROLL = 8388608;
	/**
	 * Field flag value.
	 */
	public static final int VAR_COMB = 16777216;
	/**
	 * Field flag value.
	 */
	public static final int VAR_RADIOSINUNISON = 33554432;
	/**
	 * Field flag value.
	 */
	public static final int VAR_COMMITONSELCCHANGE = 67108864;
	/**
	 * Field flag value.
	 */
	public static final int VAR_RICHTEXT = 134217728;
	

	/**
	 * Field flags
	 */
	public static final FormFieldFlags NONE = new FormFieldFlags(VAR_NONE);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags READONLY = new FormFieldFlags(VAR_READONLY);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags REQUIRED = new FormFieldFlags(VAR_REQUIRED);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags NOEXPORT = new FormFieldFlags(VAR_NOEXPORT);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags MULTILINE = new FormFieldFlags(VAR_MULTILINE);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags PASSWORD = new FormFieldFlags(VAR_PASSWORD);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags NOTOGGLETOOFF = new FormFieldFlags(VAR_NOTOGGLETOOFF);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags RADIO = new FormFieldFlags(VAR_RADIO);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags PUSHBUTTON = new FormFieldFlags(VAR_PUSHBUTTON);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags COMBO = new FormFieldFlags(VAR_COMBO);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags EDIT = new FormFieldFlags(VAR_EDIT);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags SORT = new FormFieldFlags(VAR_SORT);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags FILESELECT = new FormFieldFlags(VAR_FILESELECT);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags MULTISELECT = new FormFieldFlags(VAR_MULTISELECT);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags DONOTSPELLCHECK = new FormFieldFlags(VAR_DONOTSPELLCHECK);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags DONOTSCROLL = new FormFieldFlags(VAR_DONOTSCROLL);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags COMB = new FormFieldFlags(VAR_COMB);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags RADIOSINUNISON = new FormFieldFlags(VAR_RADIOSINUNISON);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags COMMITONSELCHANGE = new FormFieldFlags(VAR_COMMITONSELCCHANGE);
	/**
	 * Field flags
	 */
	public static final FormFieldFlags RICHTEXT = new FormFieldFlags(VAR_RICHTEXT);

	private static String[] strings = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars(""))};

	/**
	 * FormFieldFlags Constructor.
	 * @param flags
	 */
	public FormFieldFlags(int flags) {
		super(flags);
	}
	/**
	 * Returns the enumeration value name.
	 * 
	 * @return String
	 */
	public String getName() {
		switch (this.getValue()) {
			case VAR_NONE :
				return strings[15];
			case VAR_READONLY :
				return strings[10];
			case VAR_REQUIRED :
				return strings[11];
			case VAR_NOEXPORT :
				return strings[17];
			case VAR_MULTILINE :
				return strings[9];
			case VAR_PASSWORD :
				return strings[14];
			case VAR_NOTOGGLETOOFF :
				return strings[1];
			case VAR_RADIO :
				return strings[4];
			case VAR_PUSHBUTTON :
				return strings[6];
			case VAR_COMBO :
				return strings[7];
			case VAR_EDIT :
				return strings[2];
			case VAR_SORT :
				return strings[16];
			case VAR_FILESELECT :
				return strings[13];
			case VAR_MULTISELECT :
				return strings[0];
			case VAR_DONOTSPELLCHECK :
				return strings[12];
			case VAR_DONOTSCROLL :
				return strings[8];
			case VAR_COMB :
				return strings[18];
			case VAR_RADIOSINUNISON :
				return strings[19];
			case VAR_COMMITONSELCCHANGE :
				return strings[3];
			case VAR_RICHTEXT:
				return strings[5];
		}
		return String.valueOf(this.getValue());
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (o instanceof FormFieldFlags) {
			return ((FormFieldFlags) o).getValue() == this.getValue();
		}
		return false;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.getName();
	}

	/**The following methods are for string intialization.*/
	private static char[] stringToChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			int i = 0;
			charArray[i] = ((char) (charArray[i] ^ 0x5f));
		}
		return charArray;
	}

	private static String decodeString(char[] charArray) {
		int maxLen = charArray.length;
		int loop = maxLen;
		for (int i = 0; i < loop; i = i + 1) {
			char xorChar;
			switch (i % 5) {
				case 0 :
					xorChar = 'j';
					break;
				case 1 :
					xorChar = 'Q';
					break;
				case 2 :
					xorChar = '2';
					break;
				case 3 :
					xorChar = 'Z';
					break;
				default :
					xorChar = 0x5f;
			}
			charArray[i] = ((char) (charArray[i] ^ xorChar));
		}
		return new String(charArray).intern();
	}
}
