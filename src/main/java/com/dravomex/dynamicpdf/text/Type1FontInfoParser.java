/*
 * Pulls font-level metrics from the clear-text header of a Type 1 font in one pass run by the
 * constructor. parseHeader moves to the first '%' and then walks byte by byte. Comment lines and
 * strings are skipped, and a '/' name's hash picks which value to read: the font name, underline
 * position or thickness, italic angle, or the four bounding-box numbers. Finding "eexec" records
 * where the encrypted section begins and ends the walk. A backwards scan then locates the
 * zero-filled trailer relative to that offset. Values never found keep their defaults.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.UnsupportedEncodingException;

class Type1FontInfoParser extends Type1Tokenizer {
    private String fontName;
    private int bboxLeft;
    private int bboxRight;
    private int bboxTop;
    private int bboxBottom;
    private int underlinePosition;
    private int underlineThickness;
    private float italicAngle;
    private int eexecOffset;
    private int trailerOffset;
    private final Type1Font font;
    /**
     * Entry 0 prefixes the message of the GeneratorException raised for an unsupported charset;
     * entry 1 is the charset name used to decode the font name bytes.
     */
    private static String[] strings = new String[] {
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars(""))
        };

    Type1FontInfoParser(Type1Font font, byte[] data) {
        super(font, data);
        this.font = font;
        // -1 means not found. The forward walk in parseHeader stops as soon as eexecOffset
        // changes.
        this.eexecOffset = -1;
        this.trailerOffset = -1;
        this.parseHeader();
    }

    String getFontName() {
        return this.fontName;
    }

    int getBboxLeft() {
        return this.bboxLeft;
    }

    int getBboxRight() {
        return this.bboxRight;
    }

    int getBboxTop() {
        return this.bboxTop;
    }

    int getBboxBottom() {
        return this.bboxBottom;
    }

    int getUnderlinePosition() {
        return this.underlinePosition;
    }

    int getUnderlineThickness() {
        return this.underlineThickness;
    }

    float getItalicAngle() {
        return this.italicAngle;
    }

    int getEexecOffset() {
        return this.eexecOffset;
    }

    int getTrailerOffset() {
        return this.trailerOffset;
    }

    private void parseHeader() {
        // When Encoder.legacyLayout is set, each break taken after a read falls into the next
        // labelled block instead of leaving, and skipCheck forces a loop's first pass.
        boolean compat = Encoder.legacyLayout;

        // Bytes before the first '%' (37) are ignored.
        while (this.hasMore() && this.peekByte() != 37) {
            this.setPosition(this.getPosition() + 1);
        }

        while (this.hasMore() && this.eexecOffset == -1) {
            beforeAdvance: {
                beforeEexecCheck: {
                    beforeSkipString: {
                        // '%' (37) skips a comment line, '(' (40) skips a string, '/' (47) reads a
                        // name and 'e' (101) tests for eexec. Any other byte takes the one-byte
                        // advance at the end of the loop.
                        switch (this.peekByte()) {
                            case 37:
                                break;
                            case 40:
                                break beforeSkipString;
                            case 47:
                                keywordDone: {
                                    beforeBoundingBox: {
                                        beforeItalicAngle: {
                                            beforeUnderlineThickness: {
                                                // Each break lands in the labelled block that reads
                                                // the value for that name. An unknown name reads
                                                // nothing more, and the walk resumes right after the
                                                // name.
                                                switch (this.nextKeywordHash()) {
                                                    case 113047147: {
                                                        // Steps over the value's first byte, then collects
                                                        // bytes up to whitespace or one of '(' '<' '[' '{'
                                                        // '/' '%'.
                                                        this.setPosition(this.getPosition() + 1);
                                                        int start = this.getPosition();
                                                        boolean skipCheck = compat;

                                                        while (skipCheck || (this.hasMore() && Type1Font.toUnsigned(this.font, this.peekByte()) > 32 && this.peekByte() != 40 && this.peekByte() != 60 && this.peekByte() != 91 && this.peekByte() != 123 && this.peekByte() != 47 && this.peekByte() != 37)) {
                                                            skipCheck = false;
                                                            this.setPosition(this.getPosition() + 1);
                                                        }

                                                        try {
                                                            this.fontName = new String(this.getData(), start, this.getPosition() - start, strings[1]);
                                                        } catch (UnsupportedEncodingException e) {
                                                            throw new GeneratorException(strings[0] + e);
                                                        }

                                                        this.skipWhitespace();
                                                        if (compat) {
                                                            break;
                                                        }
                                                        break keywordDone;
                                                    }
                                                    case 113166074:
                                                        break beforeBoundingBox;
                                                    case 297322043:
                                                        break beforeUnderlineThickness;
                                                    case 382875365:
                                                        break;
                                                    case 718598880:
                                                        break beforeItalicAngle;
                                                    default:
                                                        break keywordDone;
                                                }

                                                // One integer follows the underline position name.
                                                this.underlinePosition = this.readInt();
                                                if (!compat) {
                                                    break keywordDone;
                                                }
                                            }

                                            this.underlineThickness = this.readInt();
                                            if (!compat) {
                                                break keywordDone;
                                            }
                                        }

                                        // The angle is read as a float because it may be
                                        // fractional, for example -12.5.
                                        this.italicAngle = this.readFloat();
                                        if (!compat) {
                                            break keywordDone;
                                        }
                                    }

                                    // Steps over the array's opening byte, reads left, bottom,
                                    // right and top in that order, then steps over the closing
                                    // byte.
                                    this.setPosition(this.getPosition() + 1);
                                    this.skipWhitespace();
                                    this.bboxLeft = this.readInt();
                                    this.bboxBottom = this.readInt();
                                    this.bboxRight = this.readInt();
                                    this.bboxTop = this.readInt();
                                    this.setPosition(this.getPosition() + 1);
                                }

                                if (compat) {
                                    break;
                                }
                                // A name never takes the one-byte advance, because the name and
                                // its value have already been consumed.
                                continue;
                            case 101:
                                break beforeEexecCheck;
                            default:
                                break beforeAdvance;
                        }

                        this.skipLine();
                        if (!compat) {
                            continue;
                        }
                    }

                    this.skipString();
                    if (!compat) {
                        continue;
                    }
                }

                // Matches the current 'e' plus the next four bytes "exec". A partial match falls
                // through to the one-byte advance.
                if (this.getData()[this.getPosition() + 1] == 101 && this.getData()[this.getPosition() + 2] == 120 && this.getData()[this.getPosition() + 3] == 101 && this.getData()[this.getPosition() + 4] == 99) {
                    this.setPosition(this.getPosition() + 5);
                    // An optional CR and then an optional LF are skipped, so eexecOffset is the
                    // first byte after the keyword's line ending.
                    if (this.peekByte() == 13) {
                        this.setPosition(this.getPosition() + 1);
                    }

                    if (this.peekByte() == 10) {
                        this.setPosition(this.getPosition() + 1);
                    }

                    this.eexecOffset = this.getPosition();
                    if (!compat) {
                        continue;
                    }
                }
            }

            this.setPosition(this.getPosition() + 1);
        }

        // Count '0' characters backwards from the end to find where the zero-filled trailer starts.
        this.setPosition(this.getData().length - 11);
        int zeroCount = 0;
        boolean skipCheck = compat;

        // Starts 11 bytes before the end and checks at most 1029 bytes. For a 5000-byte buffer it
        // covers positions 4989 down to 3961.
        while (skipCheck || this.getPosition() > this.getData().length - 1040) {
            skipCheck = false;
            if (this.peekByte() == 48) {
                ++zeroCount;
            }

            // At the 512th '0' (48) byte, that position is stored relative to eexecOffset. If 512
            // zeros are never seen, trailerOffset stays -1.
            if (zeroCount == 512) {
                this.trailerOffset = this.getPosition() - this.eexecOffset;
                if (!compat) {
                    return;
                }
            }

            this.setPosition(this.getPosition() - 1);
        }
    }

    private void skipLine() {
        // Line feed (10) and carriage return (13) end the line; the whitespace after it is
        // consumed too.
        while (this.hasMore() && this.peekByte() != 10 && this.peekByte() != 13) {
            this.setPosition(this.getPosition() + 1);
        }

        this.skipWhitespace();
    }

    int nextKeywordHash() {
        // Steps past the '/' so the hash covers only the name itself.
        this.setPosition(this.getPosition() + 1);
        return this.readEncodedInt();
    }

    private void skipString() {
        boolean compat = Encoder.legacyLayout;

        // Parenthesized strings may nest; the loop ends when the depth returns to zero.
        if (this.peekByte() == 40) {
            int nestedCount = 1;
            this.setPosition(this.getPosition() + 1);
            boolean skipCheck = compat;

            while (skipCheck || (this.hasMore() && nestedCount > 0)) {
                skipCheck = false;
                // A '(' or ')' directly after a backslash (92) is escaped and leaves the depth
                // unchanged.
                if (this.peekByte() == 40 && this.getData()[this.getPosition() - 1] != 92) {
                    ++nestedCount;
                } else if (this.peekByte() == 41 && this.getData()[this.getPosition() - 1] != 92) {
                    --nestedCount;
                }

                this.setPosition(this.getPosition() + 1);
            }
        } else {
            // Any other string form is skipped up to its '>' (62).
            while (this.hasMore() && this.peekByte() != 62) {
                this.setPosition(this.getPosition() + 1);
            }
        }

        // Moves one byte on before skipping whitespace, which steps past the '>' in the second
        // branch.
        this.setPosition(this.getPosition() + 1);
        this.skipWhitespace();
    }
    
	private static char[] scrambleChars(String input) {
		char[] chars = input.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x03;
		}
		return chars;
	}
	
	/**
	 * Same XOR cycle as the other unscramble helpers, with keys 0x69, 0x1e, 0x09, 0x04, 0x03.
	 */
	private static String unscrambleString(char[] chars) {			
		int length = chars.length;
		
		for(int i = 0; i < length; i++) {
			switch(i % 5) {
				case 0: {
					chars[i] ^= (char)(0x69);
					break;
				}
				case 1: {
					chars[i] ^= (char)(0x1e);
					break;
				}
				case 2: {
					chars[i] ^= (char)(0x09);
					break;
				}
				case 3: {
					chars[i] ^= (char)(0x04);
					break;
				}
				default: {
					chars[i] ^= (char)(0x03);
					break;
				}							
			}
		}
		return new String(chars).intern();					
	}	
}
