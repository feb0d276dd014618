/*
 * Scans the clear-text part of a Type 1 font for three segment lengths and an encoding table,
 * reading tokens as integer hashes through the inherited tokenizer. The constructor runs
 * parseHeader once. It stores lengths as their hashes appear and, on one further hash, passes the
 * integer after it to readEncoding as an entry count and stops. readEncoding fills a 256-slot
 * table that maps character codes to the value read after each entry. The getters only return what
 * that single pass collected.
 */
package com.dravomex.dynamicpdf.text;

class Type1EncodingParser extends Type1Tokenizer {
    private int[] encoding;
    private int length1;
    private int length2;
    private int length3;
    private byte[] encryptedData;
    private final Type1Font font;

    Type1EncodingParser(Type1Font font, byte[] data, byte[] eexecData) {
        super(font, data);
        this.font = font;
        // Codes that never receive an entry keep 0.
        this.encoding = new int[256];
        this.encryptedData = eexecData;
        this.parseHeader();
    }

    private void parseHeader() {
        // When Encoder.legacyLayout is set, the early breaks fall into the following blocks, and
        // skipCheck forces the first loop pass.
        boolean compat = Encoder.legacyLayout;
        int hash = this.readEncodedInt();
        boolean skipCheck = compat;

        while (skipCheck || this.hasMore()) {
            skipCheck = false;
            nextToken: {
                beforeLength2: {
                    // One hash reads length1, one falls through to length3, one jumps to length2,
                    // and one reads the encoding and ends the scan. Any other token skips the rest
                    // of its line.
                    switch (hash) {
                        case 30175260:
                            break beforeLength2;
                        case 52525073:
                            this.length1 = this.readInt();
                            if (compat) {
                                break;
                            }
                            break nextToken;
                        case 70087063:
                            break;
                        case 899885673:
                            this.readEncoding(this.readInt());
                            return;
                        default:
                            this.skipLine();
                            break nextToken;
                    }

                    this.length3 = this.readInt();
                    if (!compat) {
                        break nextToken;
                    }
                }

                this.length2 = this.readInt();
                if (compat) {
                    this.readEncoding(this.readInt());
                    return;
                }
            }

            // Hash of the next token, tested on the following pass.
            hash = this.readEncodedInt();
        }
    }

    private void readEncoding(int count) {
        boolean compat = Encoder.legacyLayout;
        int hash = this.readEncodedInt();
        int found = 0;
        int code = -1;
        boolean skipCheck = compat;

        // Stops at the terminating hash or after count entries, whichever comes first.
        while (skipCheck || (hash != 616038767 && found < count)) {
            skipCheck = false;
            nextToken: {
                switch (hash) {
                    // This hash is followed by a character code, which is kept until the value
                    // hash below stores a mapping for it.
                    case 3:
                        code = this.readInt();
                        if (compat) {
                            break;
                        }
                        break nextToken;
                    case 1496:
                        break;
                    default:
                        break nextToken;
                }

                // A code outside 0 to 255 is counted as found but not stored, so it cannot index
                // past the table.
                if (code >= 0 && code < this.encoding.length) {
                    this.encoding[code] = this.readInt();
                }
                found++;
            }

            // Every token, matched or not, is followed by a skip to its semicolon.
            this.skipToSemicolon();
            hash = this.readEncodedInt();
        }
    }

    private void skipLine() {
        // Line feed (10) and carriage return (13) end the line.
        while (this.hasMore() && this.peekByte() != 10 && this.peekByte() != 13) {
            this.setPosition(this.getPosition() + 1);
        }

        this.skipWhitespace();
    }

    private void skipToSemicolon() {
        // 59 is ';'.
        while (this.peekByte() != 59) {
            this.setPosition(this.getPosition() + 1);
        }

        boolean skipCheck = false;
        if (this.peekByte() == 59) {
            this.setPosition(this.getPosition() + 1);
            skipCheck = Encoder.legacyLayout;
        }

        // Skip the whitespace and control characters after the semicolon.
        while (skipCheck || Type1Font.toUnsigned(this.font, this.peekByte()) < 33) {
            skipCheck = false;
            this.setPosition(this.getPosition() + 1);
        }
    }

    int[] getEncoding() {
        return this.encoding;
    }

    int getLength1() {
        return this.length1;
    }

    int getLength2() {
        return this.length2;
    }

    int getLength3() {
        return this.length3;
    }
}
