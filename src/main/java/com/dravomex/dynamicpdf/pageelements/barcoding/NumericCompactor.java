/*
 * Turns runs of ASCII decimal digits into arrays of integer code words for a Pdf417Encoder. Input
 * is checked byte by byte, cut into 44-digit chunks plus a shorter tail, and each piece is turned
 * into a BigInteger and split by toBase900 into at most 15 values. encodeNumeric needs only a byte
 * array, while encodeRemaining and encodeByteCompaction read or update the position held by the
 * encoder, so those two need the encoder-taking constructor. Output arrays start small, grow
 * through doubleCapacity and are trimmed to the filled count before they are returned, and unused
 * slots are filled with the value 900.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

import java.math.BigInteger;

class NumericCompactor {
    /**
     * Supplies data, limit and offset to encodeRemaining and receives the new offset and budget
     * from it and from encodeByteCompaction; it stays null with the no-argument constructor, so
     * only encodeNumeric works on such an instance.
     */
    private Pdf417Encoder encoder;
    /**
     * Built once when the class loads, by passing each literal through prepare and then decode.
     * Index 0 is the message for a non-digit byte, index 1 seeds chunk and rest, and index 2 is
     * the divisor text read by toBase900.
     */
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    NumericCompactor(Pdf417Encoder encoder) {
        this.encoder = encoder;
    }

    NumericCompactor() {
    }

    /**
     * Encodes the whole array. For 100 digits the capacity starts at 100*15/44+1 = 35, and the
     * loop takes chunks at offsets 0 and 44, then a 12-digit tail at offset 88. Length then drops
     * to -32, which ends the loop. Empty input returns an empty array without calling toBase900.
     */
    int[] encodeNumeric(byte[] data) {
        int flag = BarCode.switchFlag;
        int count = 0;
        int offset = 0;
        int chunkLength = 0;
        int[] scratch = new int[15];
        int index = 0;
        // With switchFlag at zero, each loop below tests its exit condition before the first pass;
        // the same pattern is used in every loop of this class.
        boolean checkIndex = flag == 0;

        // every byte must be an ASCII digit
        while (true) {
            if (checkIndex && index >= data.length) {
                break;
            }
            if (data[index] < '0' || data[index] > '9') {
                throw new GeneratorException(strings[0]);
            }
            index++;
            checkIndex = true;
        }

        int length = data.length;
        // Sized on the basis of up to 15 values for every 44 digits, with one spare slot so the
        // array is never empty; the count < codeWords.length test grows the array whenever that
        // estimate is too small.
        int[] codeWords = new int[length * 15 / 44 + 1];
        String chunk = strings[1];
        String rest = strings[1];
        boolean checkLength = flag == 0;

        while (true) {
            if (checkLength && length <= 0) {
                int[] result = new int[count];
                System.arraycopy(codeWords, 0, result, 0, count);
                return result;
            }

            // digits are compacted in chunks of 44
            takeChunk:
            {
                // A full chunk sets chunkLength to 44 and skips the tail, so only fewer than 44
                // digits left makes rest, which always runs to the end of data.
                if (length >= 44) {
                    chunk = new String(data, offset, 44);
                    chunkLength = chunk.length();
                    if (flag == 0) {
                        break takeChunk;
                    }
                }
                rest = new String(data, offset, data.length - offset);
            }

            encodeChunk:
            {
                // After a full chunk, chunkLength is reset so the next pass again decides between
                // a chunk and the tail; the break keeps the tail code from also running on this
                // pass.
                if (chunkLength == 44) {
                    chunk = new StringBuffer().append("").append(chunk).toString();
                    int[] digits = this.toBase900(new BigInteger(chunk));
                    int k = 0;
                    boolean checkK = flag == 0;
                    while (true) {
                        if (checkK && k >= digits.length) {
                            break;
                        }
                        if (count < codeWords.length) {
                            codeWords[count] = digits[k];
                            count++;
                            if (flag != 0) {
                                codeWords = this.doubleCapacity(codeWords);
                                codeWords[count] = digits[k];
                                count++;
                            }
                        } else {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = digits[k];
                            count++;
                        }
                        k++;
                        checkK = true;
                    }
                    chunkLength = 0;
                    if (flag == 0) {
                        break encodeChunk;
                    }
                }

                rest = new StringBuffer().append("").append(rest).toString();
                int[] digits = this.toBase900(new BigInteger(rest));
                int k = 0;
                boolean checkK = flag == 0;
                while (true) {
                    if (checkK && k >= digits.length) {
                        break;
                    }
                    if (count < codeWords.length) {
                        codeWords[count] = digits[k];
                        count++;
                        if (flag != 0) {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = digits[k];
                            count++;
                        }
                    } else {
                        codeWords = this.doubleCapacity(codeWords);
                        codeWords[count] = digits[k];
                        count++;
                    }
                    k++;
                    checkK = true;
                }
            }

            // Stepping by 44 even after the tail is fine, because the tail holds fewer than 44
            // digits, which drives length to zero or below and ends the loop.
            length -= 44;
            offset += 44;
            checkLength = true;
        }
    }

    /**
     * Continues encoding from the encoder's offset within a code-word limit. One is taken from the
     * limit, and the rest is split into groups of 15 for full chunks, with the remainder kept as
     * spare. With limit 40 and 100 digits from offset 0, 39 gives 2 groups and 9 spare. Two chunks
     * use both groups and stop at offset 88, then 9 padding values follow and the encoder's offset
     * becomes 88.
     */
    int[] encodeRemaining() {
        int flag = BarCode.switchFlag;
        int count = 0;
        int chunkLength = 0;
        int[] scratch = new int[15];
        byte[] data = this.encoder.getData();
        int limit = this.encoder.getLimit();
        int offset = this.encoder.getOffset();
        // Validation starts at the encoder's offset, so digits before it are not checked again.
        int index = offset;
        boolean checkIndex = flag == 0;

        // every remaining byte must be an ASCII digit
        while (true) {
            if (checkIndex && index >= data.length) {
                break;
            }
            if (data[index] < '0' || data[index] > '9') {
                throw new GeneratorException(strings[0]);
            }
            index++;
            checkIndex = true;
        }

        int remaining = data.length - offset;
        int[] codeWords = new int[128];
        String chunk = strings[1];
        String rest = strings[1];
        limit--;
        int groups = limit / 15;
        int spare = limit % 15;
        boolean checkRemaining = flag == 0;

        chunks:
        while (true) {
            // Stops once the digits run out or every group is used; digits not yet consumed stay
            // for a later call through the stored offset.
            if (checkRemaining && !(remaining > 0 && groups > 0)) {
                // fill the unused code words with padding
                if (spare > 0 && groups == 0) {
                    int padded = 0;
                    boolean checkPadded = flag == 0;
                    while (true) {
                        if (checkPadded && padded >= spare) {
                            break;
                        }
                        if (count < codeWords.length) {
                            codeWords[count] = 900;
                            count++;
                            if (flag != 0) {
                                codeWords = this.doubleCapacity(codeWords);
                                codeWords[count] = 900;
                                count++;
                            }
                        } else {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = 900;
                            count++;
                        }
                        padded++;
                        checkPadded = true;
                    }
                }
                // Storing the offset lets the next call resume right after the last digit consumed
                // here.
                this.encoder.setOffset(offset);
                int[] result = new int[count];
                System.arraycopy(codeWords, 0, result, 0, count);
                return result;
            }

            takeChunk:
            {
                if (remaining >= 44) {
                    chunk = new String(data, offset, 44);
                    chunkLength = chunk.length();
                    if (flag == 0) {
                        break takeChunk;
                    }
                }
                rest = new String(data, offset, data.length - offset);
            }

            if (chunkLength == 44) {
                chunk = new StringBuffer().append("").append(chunk).toString();
                int[] digits = this.toBase900(new BigInteger(chunk));
                int k = 0;
                boolean checkK = flag == 0;
                while (true) {
                    if (checkK && k >= digits.length) {
                        break;
                    }
                    if (count < codeWords.length) {
                        codeWords[count] = digits[k];
                        count++;
                        if (flag != 0) {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = digits[k];
                            count++;
                        }
                    } else {
                        codeWords = this.doubleCapacity(codeWords);
                        codeWords[count] = digits[k];
                        count++;
                    }
                    k++;
                    checkK = true;
                }
                // A full chunk uses one group and moves 44 digits forward, then the loop starts
                // over without reaching the tail code.
                chunkLength = 0;
                remaining -= 44;
                offset += 44;
                groups--;
                if (flag == 0) {
                    checkRemaining = true;
                    continue chunks;
                }
            }

            // The tail always reaches the end of data, so this pass sets remaining to zero and
            // ends the loop. Spare shrinks by the number of values the tail produced.
            int restLength = rest.length();
            rest = new StringBuffer().append("").append(rest).toString();
            int[] digits = this.toBase900(new BigInteger(rest));
            int k = 0;
            boolean checkK = flag == 0;
            while (true) {
                if (checkK && k >= digits.length) {
                    break;
                }
                if (count < codeWords.length) {
                    codeWords[count] = digits[k];
                    count++;
                    if (flag != 0) {
                        codeWords = this.doubleCapacity(codeWords);
                        codeWords[count] = digits[k];
                        count++;
                    }
                } else {
                    codeWords = this.doubleCapacity(codeWords);
                    codeWords[count] = digits[k];
                    count++;
                }
                k++;
                checkK = true;
            }
            remaining -= restLength;
            offset += restLength;
            spare -= digits.length;
            checkRemaining = true;
        }
    }

    /**
     * Encodes digits within a budget of maxCodeWords values, counting offset from the start of
     * this array. A full chunk is taken only while at least 15 values remain in the budget. With
     * 50 digits and a budget of 20, one chunk is encoded at offset 0, then the 6-digit tail is
     * encoded if the budget is still above zero.
     */
    int[] encodeByteCompaction(byte[] data, int maxCodeWords) {
        int flag = BarCode.switchFlag;
        int count = 0;
        int offset = 0;
        int chunkLength = 0;
        int[] scratch = new int[15];
        int index = 0;
        boolean checkIndex = flag == 0;

        // every byte must be an ASCII digit
        while (true) {
            if (checkIndex && index >= data.length) {
                break;
            }
            if (data[index] < '0' || data[index] > '9') {
                throw new GeneratorException(strings[0]);
            }
            index++;
            checkIndex = true;
        }

        int length = data.length;
        int[] codeWords = new int[length * 15 / 44 + 1];
        String chunk = strings[1];
        String rest = strings[1];
        boolean checkRemaining = flag == 0;

        chunks:
        while (true) {
            // On return the encoder gets the offset reached and the budget left, which can be zero
            // or below after a tail.
            if (checkRemaining && !(length > 0 && maxCodeWords > 0)) {
                this.encoder.setOffset(offset);
                this.encoder.setRemaining(maxCodeWords);
                int[] result = new int[count];
                System.arraycopy(codeWords, 0, result, 0, count);
                return result;
            }

            takeChunk:
            {
                if (length >= 44) {
                    chunk = new String(data, offset, 44);
                    chunkLength = chunk.length();
                    if (flag == 0) {
                        break takeChunk;
                    }
                }
                rest = new String(data, offset, data.length - offset);
            }

            if (chunkLength == 44) {
                // A chunk is only encoded when the budget can hold the 15 values toBase900 can
                // give it; otherwise control falls to the padding below without moving offset.
                if (maxCodeWords >= 15) {
                    chunk = new StringBuffer().append("").append(chunk).toString();
                    int[] digits = this.toBase900(new BigInteger(chunk));
                    int k = 0;
                    boolean checkK = flag == 0;
                    while (true) {
                        if (checkK && k >= digits.length) {
                            break;
                        }
                        if (count < codeWords.length) {
                            codeWords[count] = digits[k];
                            count++;
                            if (flag != 0) {
                                codeWords = this.doubleCapacity(codeWords);
                                codeWords[count] = digits[k];
                                count++;
                            }
                        } else {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = digits[k];
                            count++;
                        }
                        k++;
                        checkK = true;
                    }
                    length -= 44;
                    offset += 44;
                    chunkLength = 0;
                    maxCodeWords -= digits.length;
                    if (flag == 0) {
                        checkRemaining = true;
                        continue chunks;
                    }
                }

                // not enough room for a full chunk: pad the rest
                int padded = 0;
                boolean checkPadded = flag == 0;
                while (true) {
                    if (checkPadded && padded >= maxCodeWords) {
                        break;
                    }
                    if (count < codeWords.length) {
                        codeWords[count] = 900;
                        count++;
                        if (flag != 0) {
                            codeWords = this.doubleCapacity(codeWords);
                            codeWords[count] = 900;
                            count++;
                        }
                    } else {
                        codeWords = this.doubleCapacity(codeWords);
                        codeWords[count] = 900;
                        count++;
                    }
                    padded++;
                    checkPadded = true;
                }
                maxCodeWords -= padded;
                if (flag == 0) {
                    checkRemaining = true;
                    continue chunks;
                }
            }

            // The tail is encoded whatever budget is left, and the budget is then reduced by the
            // values it produced.
            int restLength = rest.length();
            rest = new StringBuffer().append("").append(rest).toString();
            int[] digits = this.toBase900(new BigInteger(rest));
            int k = 0;
            boolean checkK = flag == 0;
            while (true) {
                if (checkK && k >= digits.length) {
                    break;
                }
                if (count < codeWords.length) {
                    codeWords[count] = digits[k];
                    count++;
                    if (flag != 0) {
                        codeWords = this.doubleCapacity(codeWords);
                        codeWords[count] = digits[k];
                        count++;
                    }
                } else {
                    codeWords = this.doubleCapacity(codeWords);
                    codeWords[count] = digits[k];
                    count++;
                }
                k++;
                checkK = true;
            }
            length -= restLength;
            offset += restLength;
            maxCodeWords -= digits.length;
            checkRemaining = true;
        }
    }

    /**
     * Takes a non-negative value apart by repeated division by the divisor parsed from strings[2].
     * Each remainder is stored least significant first, and the loop stops when the quotient
     * equals stopValue or after 15 values, which fills the digits array. The filled part is then
     * copied in reverse order, so the result has the most significant value first.
     */
    private int[] toBase900(BigInteger value) {
        int flag = BarCode.switchFlag;
        int[] digits = new int[15];
        int[] spare = new int[15];
        int count = 0;
        int target = 0;
        BigInteger divisor = new BigInteger(strings[2]);
        BigInteger stopValue = new BigInteger("");
        int step = 0;
        boolean checkStep = flag == 0;

        // collects the digits least significant first, at most 15
        while (true) {
            if (checkStep && step >= 15) {
                break;
            }
            BigInteger remainder = value.remainder(divisor);
            value = value.divide(divisor);
            digits[count] = remainder.intValue();
            count++;
            if (value.compareTo(stopValue) == 0) {
                break;
            }
            step++;
            checkStep = true;
        }

        // Trimming to count drops unused slots, so a small value gives a short array.
        int[] trimmed = new int[count];
        System.arraycopy(digits, 0, trimmed, 0, count);
        int[] reversed = new int[trimmed.length];
        int source = trimmed.length - 1;
        boolean checkSource = flag == 0;
        while (true) {
            if (checkSource && source < 0) {
                return reversed;
            }
            reversed[target] = trimmed[source];
            target++;
            source--;
            checkSource = true;
        }
    }

    /**
     * Every array passed here has a length of at least 1, so doubling always adds room for the
     * next write.
     */
    private int[] doubleCapacity(int[] values) {
        int[] grown = new int[values.length * 2];
        System.arraycopy(values, 0, grown, 0, values.length);
        return grown;
    }

    /**
     * Only a one-character string is changed first, by XOR of its character with 5; other lengths
     * pass through as they are.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 5;
        }
        return chars;
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result, so equal decoded texts share one String instance.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
