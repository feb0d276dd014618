/*
 * Certification permission values built on Enums, each wrapping an int from 1 to 3. Equality
 * compares the wrapped ints, and getName turns a known value into a label that is fixed when the
 * class loads.
 */
package com.dravomex.dynamicpdf;

public final class CertifyingPermission extends Enums {

	public final static int VAR_NOCHANGESALLOWED=1;

	public final static int VAR_ALLOWFORMFILLING=2;

	public final static int VAR_ALLOWFORMFILLINGANDANNOTATION=3;

	private static String labels[];

	static {
		// getName reads these labels by index 1, 2, 0 for values 1, 2, 3, so their order must stay
		// in step with that switch.
		labels = new String[] { decodeString(toCharBuffer("")),
				decodeString(toCharBuffer("")),
				decodeString(toCharBuffer("")) };
	}

	public final static CertifyingPermission NOCHANGESALLOWED = new CertifyingPermission(
			VAR_NOCHANGESALLOWED);

	public final static CertifyingPermission ALLOWFORMFILLING = new CertifyingPermission(
			VAR_ALLOWFORMFILLING);

	public final static CertifyingPermission ALLOWFORMFILLINGANDANNOTATION = new CertifyingPermission(
			VAR_ALLOWFORMFILLINGANDANNOTATION);

	/**
	 * The constructor is public, so any int is accepted; an unlisted value such as 5 makes getName
	 * and toString return "5".
	 */
	public CertifyingPermission(int param) {
		super(param);
	}

	public boolean equals(Object obj) {
		if (obj instanceof CertifyingPermission) {
			return ((CertifyingPermission) obj).getValue() == this.getValue();
		}

		return false;
	}

	public String getName() {
		switch (this.getValue()) {

		case VAR_NOCHANGESALLOWED:

			return labels[1];

		case VAR_ALLOWFORMFILLING:

			return labels[2];

		case VAR_ALLOWFORMFILLINGANDANNOTATION:

			return labels[0];

		}

		return String.valueOf(this.getValue());
	}

	public String toString() {
		return this.getName();
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result
	 * so equal labels share one instance.
	 */
	private static String decodeString(char ac[]) {
		for (int i = 0, length = ac.length; i < length; i++) {
			switch (i % 5) {

			case 0:
				ac[i] = (char) (ac[i] ^ 0x04);
				break;

			case 1:
				ac[i] = (char) (ac[i] ^ 0x5f);
				break;

			case 2:
				ac[i] = (char) (ac[i] ^ 0x63);
				break;

			case 3:
				ac[i] = (char) (ac[i] ^ 0x7a);
				break;

			case 4:
				ac[i] = (char) (ac[i] ^ 0x47);
				break;
			}
		}

		return new String(ac).intern();
	}

	private static char[] toCharBuffer(String s) {
		char ac[] = s.toCharArray();

		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 0x47);
		}

		return ac;
	}
}
