/*
 * Tri-state check value (on, off, neutral) built on Enums with int values 0 to 2. The private
 * constructor limits instances to the three constants below.
 */
package com.dravomex.dynamicpdf;

public class Checked extends Enums {

	public final static int VAR_ON = 0;

	public final static int VAR_OFF = 1;

	public final static int VAR_NEUTRAL = 2;

	static {

		// getName reads these labels by index 1, 2, 0 for values 0, 1, 2, so the array order must
		// match that switch.
		labels = new String[] { decodeString(
				toCharBuffer("")),
				decodeString(toCharBuffer(""))
				,decodeString(toCharBuffer("")) };
	}

	public final static Checked ON = new Checked(VAR_ON);

	public final static Checked OFF = new Checked(VAR_OFF);

	public final static Checked NEUTRAL = new Checked(VAR_NEUTRAL);

	private static String labels[];

	private Checked(int state) {
		super(state);

	}

	public boolean equals(Object obj) {
		if (obj instanceof Checked)
			return (((Checked) obj).getValue() == this.getValue());
		else
			return false;
	}

	public String getName() {
		switch (this.getValue()) {

		case VAR_ON:

			return labels[1];

		case VAR_OFF:

			return labels[2];

		case VAR_NEUTRAL:

			return labels[0];

		}

		return String.valueOf(this.getValue());
	}

	public String toString() {
		return this.getName();
	}

	private static String decodeString(char[] buffer) {
		char[] table = { 30, 68, 101, 121, 99 };

		for (int i = 0, length = buffer.length; i < length; i++)
			buffer[i] = (char) (buffer[i] ^ table[i % table.length]);

		return new String(buffer).intern();
	}

	/**
	 * A one-character input is first XORed with the last key in decodeString's table, and
	 * decodeString then XORs it with the first key.
	 */
	private static char[] toCharBuffer(String text) {
		char[] buffer = text.toCharArray();

		if (buffer.length == 1)
			buffer[0] = (char) (buffer[0] ^ 0x63);

		return buffer;
	}
}
