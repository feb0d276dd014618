package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * This class represents the base functionality of the PDF Objects.
 */

public abstract class PdfObject {
	private byte[] data;
    private boolean included = true;
    public static int sentinel = 0;
    private static String errorMessage = xorDecode(
        toKeyChars(""));

    protected PdfObject(byte[] sourceData) {
        data = sourceData;
    }

	public abstract void draw(DocumentWriter writer);
	public abstract int getStart();
	public abstract int getEnd();
	public abstract ObjectType getType();
	public byte[] getData() {return data;}
    public boolean isIncluded() {return included;}
    public void setIncluded(boolean fValue) {included = fValue;}

    protected boolean isDelimiter(int idx) {
        switch (data[idx]) {
	    	case '(':
		    case ')':
		    case '<':
		    case '>':
		    case '[':
		    case ']':
		    case '{':
		    case '}':
		    case '/':
		    case '%':
			    return true;
		    default:
			    return false;
	    }
    }

    protected boolean isWhiteSpace(int idx) {
        switch (data[idx]) {
            case '\u0000':
            case '\u0009':
			case '\n':
			case '\u000C':
			case '\r':
			case ' ':
				return true;
			default:
				return false;
		}
	}

    private static boolean isWhiteSpaceByte(byte b) {
        return
            (b == 0)
            || (b == '\n')
            || (b == '\r')
            || (b == '\t')
            || (b == 12)
            || (b == ' ');
    }

    protected boolean isRegularCharacter(int idx) {
        return !isWhiteSpace(idx) && !isDelimiter(idx);
    }

    protected int skipTrailingWhiteSpace(int i) {
		if (i >= data.length) {
			return data.length;
		}

        return skipWhiteSpace(i);
    }

    protected int skipWhiteSpace(int i) {
        while (i < data.length && isWhiteSpace(i)) { i++; }
        if (i < data.length && data[i]=='%') {
            ++i; // skip the %
            // skip the comment up to the end of its line
            boolean checkChar = (sentinel == 0);
            while (true) {
                if (checkChar) {
                    if((i >= data.length) || (data[i]=='\n') || (data[i]=='\r')) {
                        return skipWhiteSpace(i);
                    }
                    checkChar = false;
                } else {
                    i++;
                    checkChar = true;
                }
			}
		}
        return i;
	}

    private static int skipWhiteSpaceIn(byte[] buffer, int i) {
        while (i < buffer.length && isWhiteSpaceByte(buffer[i])) { i++; }
        if (i < buffer.length) {
            if (buffer[i] == '%') {
                ++i; // skip the %
                // skip the comment up to the end of its line
                boolean checkChar = (sentinel == 0);
                while (true) {
                    if (checkChar) {
                        if ((i >= buffer.length) || (buffer[i] == '\n') || (buffer[i] == '\r')) {
                            return skipWhiteSpaceIn(buffer,i);
                        }
                        checkChar = false;
                    } else {
                        i++;
                        checkChar = true;
                    }
                }
            }
            return i;
        }
        return i;
    }

    static PdfObject parseObject(DocumentSource source, byte[] buffer, int i) {
        switch (buffer[i]) {
			case '.':
			case '-':
			case '+':
                return new NumberObject(buffer, i);
			case 't':
			case 'f':
                return new PdfBooleanObject(buffer, i);
			case 'n':
                return new NullObject(buffer, i);
			case '/':
                return new PdfNameObject(buffer, i);
			case '(':
                return new StringObject(source, buffer, i);
			case '[':
                return new PdfArray(source, buffer, i);
            default:
                if (isDigit(buffer[i])) {
                    int j = skipNumbersIn(buffer, i);
                    if (j < buffer.length && isWhiteSpaceByte(buffer[j])) {
                        j = skipWhiteSpaceIn(buffer, j);
                        if (j < buffer.length && isDigit(buffer[j])) {
                            j = skipNumbersIn(buffer, j);
                            if (j < buffer.length && isWhiteSpaceByte(buffer[j])) {
                                j = skipWhiteSpaceIn(buffer, j);
                                if (j < buffer.length && buffer[j] == 'R') {
                                    return new IndirectReference(
                                        source.getDocument(),
                                        buffer, i);
                                }
                            }
                        }
                    }
                    return new NumberObject(buffer, i);
                }
                if (buffer[i] == '<') {
                    if (buffer[i + 1] == '<') {
                        return new PdfDictionaryObject(source, buffer, i);
                    }
                    return new StringObject(source, buffer, i);
                }
                throw new RuntimeException(errorMessage);
        }
	}

    public PdfObject resolve(ObjectContext objectContext) {
        return this;
	}

    protected int skipNumbers(int i) {
        while (i < data.length && isDigit(data[i])) { i++; }
        return i;
    }

    private static int skipNumbersIn(byte[] buffer, int i) {
        while (i < buffer.length && isDigit(buffer[i])) { i++; }
        return i;
    }

    protected boolean isNumber(int idx) { return isDigit(data[idx]); }

    private static boolean isDigit(byte b) {
        int i = toUnsigned(b);
        return ((i >= '0') && (i <= '9'));
    }

    private static int toUnsigned(byte b) {
        int i = b;
        if (i < 0) {
            i = 256 + i;
        }
        return i;
    }

    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= '.';
        }
        return key;
    }

    private static String xorDecode(char[] text) {
        for (int i = 0, n = text.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    text[i] ^= 8;
                    break;
                case 1:
                    text[i] ^= 83;
                    break;
                case 2:
                    text[i] ^= 65;
                    break;
                case 3:
                    text[i] ^= 123;
                    break;
                default:
                    text[i] ^= 46;
            }
        }
        return new String(text).intern();
    }
}
