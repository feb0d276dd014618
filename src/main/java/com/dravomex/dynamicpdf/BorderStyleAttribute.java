package com.dravomex.dynamicpdf;

/**
 * The enumeration of box border styles.
 */
public class BorderStyleAttribute extends Enums {

	/**
	 * The basic type value for none.
	 */
	public static final int VAR_NONE = 0;

	/**
	 * The basic type value for hidden.
	 */
	public static final int VAR_HIDDEN = 1;

	/**
	 * The basic type value for dotted.
	 */
	public static final int VAR_DOTTED = 2;

	/**
	 * The basic type value for dashed.
	 */
	public static final int VAR_DASHED = 3;

	/**
	 * The basic type value for solid.
	 */
	public static final int VAR_SOLID = 4;

	/**
	 * The basic type value for double 
	 */
	public static final int VAR_DOUBLE = 5; 
	
	/**
	 * The basic type value for groove 
	 */
	public static final int VAR_GROOVE = 6;
	
	/**
	 * The basic type value for ridge 
	 */
	public static final int VAR_RIDGE = 7;
	
	/**
	 * The basic type value for inset 
	 */
	public static final int VAR_INSET = 8;
	
	/**
	 * The basic type value for outset 
	 */
	public static final int VAR_OUTSET = 9;

	/**
	 * Constructor.
	 * @param value	basic type enum value.
	 */
	private BorderStyleAttribute(int value) {
		super(value);
	}

	/**
	 * The box font may have a border with no style attribute.
	 */
	public static final BorderStyleAttribute NONE = new BorderStyleAttribute(VAR_NONE);

	/**
	 * The box font may have a border with a hidden style attribute.
	 */
	public static final BorderStyleAttribute HIDDEN = new BorderStyleAttribute(VAR_HIDDEN);

	/**
	 * The box font may have a border with a dotted style attribute.
	 */
	public static final BorderStyleAttribute DOTTED = new BorderStyleAttribute(VAR_DOTTED);

	/**
	 * The box font may have a border with a dashed style attribute.
	 */
	public static final BorderStyleAttribute DASHED = new BorderStyleAttribute(VAR_DASHED);

	/**
	 * The box font may have a border with a solid style attribute.
	 */
	public static final BorderStyleAttribute SOLID = new BorderStyleAttribute(VAR_SOLID);
  
	/**
	 * The box font may have a border with a double style attribute.
	 */
	public static final BorderStyleAttribute DOUBLE = new BorderStyleAttribute(VAR_DOUBLE);
	
	/**
	 * The box font may have a border with a groove style attribute.
	 */
	public static final BorderStyleAttribute GROOVE = new BorderStyleAttribute(VAR_GROOVE);
	
	/**
	 * The box font may have a border with a ridge style attribute.
	 */
	public static final BorderStyleAttribute RIDGE = new BorderStyleAttribute(VAR_RIDGE);
	
	/**
	 * The box font may have a border with a inset style attribute.
	 */
	public static final BorderStyleAttribute INSET = new BorderStyleAttribute(VAR_INSET);
	
	/**
	 * The box font may have a border with a outset style attribute.
	 */
	public static final BorderStyleAttribute OUTSET = new BorderStyleAttribute(VAR_OUTSET);

	private static String[] labels = {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	public String getName() {
		switch (getValue()) {
			case VAR_NONE:
				return labels[6];
			case VAR_HIDDEN:
				return labels[3];
			case VAR_DOTTED:
				return labels[0];
			case VAR_DASHED:
				return labels[7];
			case VAR_SOLID:
				return labels[1];
			case VAR_DOUBLE:
				return labels[9];
			case VAR_GROOVE:
				return labels[8];
			case VAR_RIDGE:
				return labels[4];
			case VAR_INSET:
				return labels[5];
			case VAR_OUTSET:
				return labels[2];
		}

		return String.valueOf(getValue());
	}
    
	public boolean equals(Object var) {
		if (var instanceof BorderStyleAttribute) {
			return((BorderStyleAttribute)var).getValue() == getValue();
		} else {
			return false; 
		}
	}

	public String toString() {
        return getName();
    }

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 20);
		}
		return chars;
	}
     
	private static String decode(char[] chars) {     
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i%5) {
				case 0:
					chars[i] = (char)(chars[i] ^ 18);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ 104);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ 66);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ 94);
					break;
				default:
					chars[i] = (char)(chars[i] ^ 20);
					break;
			}
		}
		return new String(chars).intern();
	}                      

}
