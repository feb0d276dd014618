package com.dravomex.dynamicpdf;

/**
 * The SubType enumeration makes it possible to distinguish PageElements
 * from one another.
 */
public final class SubType extends Enums {

    /**
	 * <p>The HEADER subType for PageElements.</p>
	 */
	public static final int VAR_HEADER = 0;

    /**
	 * <p>The FOOTER subType for PageElements.</p>
	 */
	public static final int VAR_FOOTER = 1;

    /**
	 * <p>The WATERMARK subType for PageElements.</p>
	 */
	public static final int VAR_WATERMARK = 2;

    /**
	 * <p>The NONE subType for PageElements.</p>
	 */
	public static final int VAR_NONE = 3;


    /**
	 * <p>The HEADER subType for PageElements.</p>
	 */
	public static final SubType HEADER = new SubType(VAR_HEADER);

    /**
	 * <p>The FOOTER subType for PageElements.</p>
	 */
	public static final SubType FOOTER = new SubType(VAR_FOOTER);

    /**
	 * <p>The WATERMARK subType for PageElements.</p>
	 */
	public static final SubType WATERMARK = new SubType(VAR_WATERMARK);

    /**
	 * <p>The NONE subType for PageElements.</p>
	 */
	public static final SubType NONE = new SubType(VAR_NONE);


	private static String[] errorMessages;
	static {
			errorMessages = new String[] {decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars(""))};
	}

	private SubType(int value) {
		super(value);
	}

	/**
     * Get the name of the enumeration value.
     * @return Name of the enumeration value
	 */
	public String getName() {
		switch (getValue()) {

			case VAR_HEADER:
					return errorMessages[0];
			case VAR_NONE:
					return errorMessages[1];
			case VAR_WATERMARK:
					return errorMessages[2];
			case VAR_FOOTER:
					return errorMessages[3];
			default:
				return String.valueOf(getValue());
		}
	}

	/**
     * Determines whether the specified object is equal to the current object.
     * @param obj
     *      Object to compare with the current object.
     * @return True if the specified object is equal to the current object; 
     *      otherwise false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SubType) {
			return ((SubType)obj).getValue() == getValue();
		}
		else {
        	return false;
		}
	}

	/**
     * Gets the name of the enumeration value.
     * @return Name of the enumeration value.
	 */
	public String toString() {
		return getName();
	}

	// Decoding of the obfuscated string constants.
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 9;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
