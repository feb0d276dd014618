/*
 * Enum-like type with three shared instances wrapping 0, 1 and 2, which Aes256Security compares by
 * identity to choose what is encrypted; the private constructor keeps these the only instances.
 * getName and toString return a name decoded at class load, or the number itself for any other
 * value.
 */
package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.Enums;

public final class EncryptDocumentComponents extends Enums {
	public static final int VAR_All = 0x00000000;

	public static final int VAR_AllExceptMetadata = 0x00000001;

	public static final int VAR_OnlyFileAttachments = 0x00000002;

	public static final EncryptDocumentComponents ALL;

	public static final EncryptDocumentComponents ALLEXCEPTMETADATA;

	public static final EncryptDocumentComponents ONLYFILEATTACHMENTS;

	/**
	 * Aes256Security reads this, and 0 makes its branches return or break at once; it is public
	 * and not final, so any code can change it.
	 */
	public static int guard = 0;

	static {
		ALL = new EncryptDocumentComponents(VAR_All);
		ALLEXCEPTMETADATA = new EncryptDocumentComponents(
				VAR_AllExceptMetadata);
		ONLYFILEATTACHMENTS = new EncryptDocumentComponents(
				VAR_OnlyFileAttachments);
	}

	private EncryptDocumentComponents(int value) {
		super(value);
	}

	/**
	 * Equal when getValue matches; null or any other type is unequal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EncryptDocumentComponents)) {
			return false;
		} else {
			EncryptDocumentComponents lDocumentComponents = (EncryptDocumentComponents) obj;
			return lDocumentComponents.getValue() == getValue();
		}
	}

	public String getName() {
		String lName;

		// strings is indexed in reverse order: value 0 takes strings[2] and value 2 takes
		// strings[0].
		switch (getValue()) {
		case VAR_All:
			lName = strings[2];
			break;
		case VAR_AllExceptMetadata:
			lName = strings[1];
			break;
		case VAR_OnlyFileAttachments:
			lName = strings[0];
			break;
		default:
			lName = String.valueOf(getValue());
		}

		return lName;
	}

	public String toString() {
		return getName();
	}

	private static String[] strings = new String[] {
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")) };

	private static char[] toXorChars(String aBuffer) {
		char[] lBuffer = aBuffer.toCharArray();

		if (lBuffer.length == 1) {
			lBuffer[0] ^= 0x4F;
		}

		return lBuffer;
	}

	/**
	 * Uses the same in-place XOR scheme as Aes256Security with its own five keys; one-character
	 * inputs first get an extra 0x4F.
	 */
	private static String decodeXor(char[] buffer) {
		for (int x = 0, y = buffer.length; x < y; x++) {
			int lXor;

			switch (x % 5) {
			case 0:
				lXor = 0x19;
				break;
			case 1:
				lXor = 0x7D;
				break;
			case 3:
				lXor = 0x65;
				break;
			case 2:
				lXor = 0x4A;
				break;
			default:
				lXor = 0x4F;
			}

			buffer[x] = (char) (buffer[x] ^ lXor);
		}

		return (new String(buffer)).intern();
	}
}
