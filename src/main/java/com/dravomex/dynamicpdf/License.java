/*
 * Keeps process-wide license state built from 100-character keys and turns that state into
 * watermark data. addLicense trims a key, checks its length and the character at index 5, counts
 * it by the type letter at index 7 and passes it to one of three checkers. Each checker rejects
 * keys whose version field is too low, splits the key into a 14-byte header and a Base64
 * signature, verifies the pair against a key from KernTable, and then lets checkFlags OR bits into
 * licensedFlags. isProductLicensed, getWatermarkData and getWatermarkCodesText only read the state
 * that earlier addLicense calls built up.
 */
package com.dravomex.dynamicpdf;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class License {
	/**
	 * Only grows: checkFlags ORs bits in, and nothing in this class clears them.
	 */
	private static int licensedFlags = 0;
	/**
	 * These per-type counters are bumped before verification, so rejected keys are counted too.
	 * 'D' keys go to mcount and 'M' keys to mcount2, though both are checked by checkDeveloper.
	 */
	private static int ecount = 0;
	private static int scount = 0;
	private static int mcount = 0;
	private static int mcount2 = 0;
	/**
	 * checkDates adds days to this shared calendar in place, so each call starts from the date the
	 * previous call left behind.
	 */
	private static Calendar expiry = new GregorianCalendar(2000, 0, 1, 0, 0, 0);

	/**
	 * Filled by the static block: the low six bits of the major version with 0x40 set, the low six
	 * bits of the minor version, and the patch number. For example, major 8 gives 0x48.
	 */
	private static byte[] versionBytes = new byte[3];
	/**
	 * The XOR pass in getWatermarkData only changes as many leading bytes of the body as this
	 * array holds.
	 */
	private static byte[] maskBytes = { };

	/**
	 * Looked up by index. Entry 0 is appended to the Base64 part before decoding, entry 1 is the
	 * charset for getBytes, entries 8 and 9 are the prefixes checkFlags compares, entries 3 to 7
	 * are labels in the codes text, and entries 2, 10, 11 and 12 are exception messages.
	 */
	private static String[] names = {
			
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars(""))
			

	};

	/**
	 * getWatermarkData reads this flag, and getWatermarkCodesText flips it.
	 */
	public static boolean checked = false;

	static {
		versionBytes[0] = (byte) (0x40 | (Document.getMajorVersion() & 0x3F));
		versionBytes[1] = (byte) (Document.getMinorVersion() & 0x3F);
		versionBytes[2] = (byte)Document.getPatchVersion();
	}

	private License() {
	}

	/**
	 * Adds a specified license to the license list.
	 * 
	 * @param sLicense
	 *            - A string containing a DynamicPDF Generator for Java product
	 *            license.
	 */
	public static boolean addLicense(String sLicense) {
		// A null key throws NullPointerException here. Any trimmed length other than 100 throws
		// rather than returning false.
		String license = sLicense.trim();
        if (license.length() != 100)
        {
            throw new GeneratorException(names[11]);
        } else
        if (license.charAt(5) != 'J')
        {
            return false;
        } else
        {
            switch (license.charAt(7))
            {
            case 68: // 'D'
                mcount++;
                return checkDeveloper(license);

            case 69: // 'E'
                ecount++;
                return checkEnterprise(license);

            case 77: // 'M'
                mcount2++;
                return checkDeveloper(license);

            case 83: // 'S'
                scount++;
                return checkStandard(license);

            default:
                throw new GeneratorException(names[11]);
            }
        }

	}

	private static boolean checkFlags(String text) {
        // The first three characters choose the product group, and character 6 chooses the bits.
        // For example, a names[8] prefix with 'P' ORs in 0xd, which is bits 1, 4 and 8. An unknown
        // combination returns false and sets nothing.
        String code1 = text.substring(0, 3);
        if(code1.equals(names[9]))
        {
            if(text.charAt(6) == 'P')
            {
                licensedFlags |= 1;
                return true;
            } else
            if(text.charAt(6) == 'E')
            {
                licensedFlags |= 3;
                return true;
            }
        } else if(code1.equals(names[8]))
        {
            if(text.charAt(6) == 'S')
            {
                licensedFlags |= 4;
                return true;
            } else
            if(text.charAt(6) == 'P')
            {
                licensedFlags |= 0xd;
                return true;
            } else
            if(text.charAt(6) == 'E')
            {
                licensedFlags |= 0x1f;
                return true;
            }
        }
        return false;
	}

	/**
	 * Checks an enterprise license key.
	 * 
	 * @param key
	 *            - the trimmed license key.
	 */
	private static boolean checkEnterprise(String key) {
		String code1 = key.substring(0, 3);
		byte[] keyBytes = null;
		byte packet[] = null;
		try {
			String tmp = key.substring(3, 5);
			Integer verValue = Integer.valueOf(tmp);

			// Integer division runs before the float compare. "79" gives 7 and is rejected, while
			// "80" or "95" gives 8 or 9 and passes. A non-numeric field throws inside the try and
			// becomes a GeneratorException.
			if ((float) (verValue.intValue() / 10) < 8.0F) {
				return false;
			}

			// Characters 0 to 13 are the signed header. Characters 14 to 99, 86 of them, form the
			// Base64 signature once names[0] is appended.
			keyBytes = key.substring(0, 14).getBytes(names[1]);

			packet = Base64.decode(key.substring(14, 100) + names[0]);
		} catch (Exception localException) {
			throw new GeneratorException(names[10]);
		}

		// Enterprise keys are verified with the default key and are the only type that also passes
		// through checkDates. Standard keys use the secondary key and developer keys the tertiary
		// key.
		if (!KernTable.getDefaultKey().verify(keyBytes, packet)) {
			return false;
		}

		if (checkDates(keyBytes)) {
			return checkFlags(key);
		}

		return false;
	}

	private static boolean checkStandard(String key) {
		String code1 = key.substring(0, 3);
		byte[] keyBytes = null;
		byte[] packet = null;
		try {
			String tmp = key.substring(3, 5);
			Integer verValue = Integer.valueOf(tmp);

			if ((float) (verValue.intValue() / 10) < 8.0F) {
				return false;
			}

			keyBytes = key.substring(0, 14).getBytes(names[1]);

			packet = Base64.decode(key.substring(14, 100) + names[0]);

		} catch (Exception localException) {
			throw new GeneratorException(names[2]);
		}

		if (!KernTable.getSecondaryKey().verify(keyBytes, packet)) {
			return false;
		}

		return checkFlags(key);
	}

	private static boolean checkDeveloper(String key) {
		String code1 = key.substring(0, 3);
		byte[] keyBytes = null;
		byte packet[] = null;

		try {
			String tmp = key.substring(3, 5);
			Integer verValue = Integer.valueOf(tmp);

			if ((float) (verValue.intValue() / 10) < 8.0F) {
				return false;
			}

			keyBytes = key.substring(0, 14).getBytes(names[1]);

			packet = Base64.decode(key.substring(14, 100) + names[0]);

		} catch (Exception localException) {
			throw new GeneratorException(names[12]);
		}

		if (!KernTable.getTertiaryKey().verify(keyBytes, packet)) {
			return false;
		}

		return checkFlags(key);
	}

	private static boolean checkDates(byte[] crypted) {
		int value = 0;

		// Packs the low nibble of header bytes 8 to 13 into a 24-bit number. For example, six '1'
		// characters (0x31) give 0x111111 = 1118481.
		value |= (crypted[8] % 16);

		value <<= 4;

		value |= (crypted[9] % 16);

		value <<= 4;

		value |= (crypted[10] % 16);

		value <<= 4;

		value |= (crypted[11] % 16);

		value <<= 4;

		value |= (crypted[12] % 16);
		value <<= 4;
		value |= (crypted[13] % 16);

		// The quotient sets the start offset and the remainder the length of the window. For
		// 1118481, the start is 2447 days after the base date and the end is 202 days after that.
		// The key passes only if the current time lies strictly between the two.
		expiry.add(Calendar.DATE, value / 457);

		GregorianCalendar dtStart = (GregorianCalendar) expiry.clone();

		expiry.add(Calendar.DATE, value % 457);

		GregorianCalendar dtEnd = new GregorianCalendar();
		if (dtStart.before(dtEnd)) {
			if (dtEnd.before(expiry)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isProductLicensed(int i) {

		// Every requested bit must already be set, so i = 0 always returns true.
		if ((i & licensedFlags) == i) {
			return true;
		}
		return false;

	}

	public static String getWatermarkData(int i) {
        final boolean validate = checked;
        // Total number of keys passed to addLicense, whether or not they verified.
        int k = ecount + scount + mcount + mcount2;
        // Body layout: bytes 0 to 2 hold the version, byte 3 the key count, bytes 4 to 7
        // licensedFlags big-endian, and bytes 8 to 11 the argument i big-endian.
        byte body[] = new byte[12];
        System.arraycopy(versionBytes, 0, body, 0, versionBytes.length);
        // A count above 254 is stored as 0xFF. When checked is set, it instead bumps
        // Resource.resourceCount and stores the count cut to a byte, so 300 becomes 44.
        if (k > 254)
        {
            body[3] = -1;
            if (validate)
            {
                int l = com.dravomex.dynamicpdf.Resource.resourceCount;
                l++;
                com.dravomex.dynamicpdf.Resource.resourceCount = l;
                body[3] = (byte)k;
            }
        } else
        {
            body[3] = (byte)k;
        }
        body[4] = (byte)(licensedFlags >> 24 & 0xff);
        body[5] = (byte)(licensedFlags >> 16 & 0xff);
        body[6] = (byte)(licensedFlags >> 8 & 0xff);
        body[7] = (byte)(licensedFlags & 0xff);
        body[8] = (byte)(i >> 24 & 0xff);
        body[9] = (byte)(i >> 16 & 0xff);
        body[10] = (byte)(i >> 8 & 0xff);
        body[11] = (byte)(i & 0xff);
        int j = 0;
        // The loop alternates a bound check with one XOR step. It walks j from 0 to 12 and applies
        // maskBytes only to indexes that array covers.
        boolean checkEnd = !validate;
        while (true)
        {
            if (checkEnd)
            {
                if (j >= body.length)
                    return Base64.encode(body).replace('+', '(').replace('/', ')');
                checkEnd = false;
                continue;
            }
            if (j < maskBytes.length) body[j] ^= maskBytes[j];
            j++;
            checkEnd = true;
        }
	}

	public static String getWatermarkCodesText(int watermarkFlags) {
        
		var valid = checked;
		StringBuffer licensedTextb = new StringBuffer();
		// The text starts with the watermark flags and the license flags, then adds a label and
		// count for each key type with a nonzero counter, then the major and minor version.
		licensedTextb.append("").append(watermarkFlags).append("").append(licensedFlags);
		
        if (ecount > 0) {
			licensedTextb.append(names[4])
			             .append(ecount);
		}
		
        if (scount > 0) {
			licensedTextb.append(names[5])
			             .append(scount);
		}
		
        if (mcount > 0) {
			licensedTextb.append(names[3])
			             .append(mcount);
		}
		
        if (mcount2 > 0) {
			licensedTextb.append(names[6])
			             .append(mcount2);
		}

		licensedTextb.append(names[7])
		             .append(Document.getMajorVersion())
		             .append("")
		             .append(Document.getMinorVersion()).append("");
		
        String licensedText = licensedTextb.toString();		
        
		// Whenever any resource has been counted, checked becomes the opposite of the value read
		// at entry, which changes how the next getWatermarkData call handles counts above 254.
		if (Resource.resourceCount != 0) {
			checked = !valid;
		}
		return licensedText;
	}

	public static int getLincensedValue() {
		return licensedFlags;
	}
	
	/**
	 * Only a one-character input gets this extra XOR before decodeString applies its cyclic
	 * five-entry XOR to every character.
	 */
	private static char[] decodeChars(String enc) {
		
		char data[] = enc.toCharArray();
	
		if(data.length==1)
			data[0] = (char)(data[0]^'<');
		
		return data;
	}

	private static String decodeString(char[] data) {
		int decKey[] =  {(int)'#',(int)'S',(int)'H',(int)'F',(int)'<'};
		for(int i=0; i<data.length ;i++) {
			data[i] = (char)(data[i] ^ decKey[i%decKey.length]);
		}
		
	    return new String(data).intern();
	}

}
