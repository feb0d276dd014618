/*
 * Encodes Shift JIS double-byte text as QR data codewords. encode first joins each lead and trail
 * byte into one 16-bit value using bytesToBits and bits16ToValue. shiftJisToKanji then subtracts
 * the range offset, splits the result back into bytes with valuesToBits16 and bitsToBytes, and
 * folds each pair into a 13-bit value. These values follow an optional FNC1 indicator, mode
 * indicator 8 and a count field, and are packed by the base class.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class KanjiEncoder extends QrDataEncoder { KanjiEncoder(int codewordCount, QrCodeFnc1 fnc1Mode) { super(codewordCount, fnc1Mode); }

  // Removes the Shift JIS range offset, then combines each byte pair as high * 192 + low.
  private int[] shiftJisToKanji(int[] data)
  {
    int highPart = 0;
    int n = data.length;
    int[] offsetValues = new int[n];

    for (int i = 0; i != n;) {
      // Values 0x8140 to 0x9FFC lose 0x8140 and values 0xE040 to 0xEBBF lose 0xC140; for example
      // 0x935F becomes 0x121F.
      if ((data[i] >= 33088) && (data[i] <= 40956))
      {
        offsetValues[i] = (data[i] - 33088);
      }
      else if ((data[i] >= 57408) && (data[i] <= 60351)) {
        offsetValues[i] = (data[i] - 49472);
      }
      else {
        offsetValues[i] = data[i];
      }
      i++; }
    int[] dataBytes = bitsToBytes(valuesToBits16(offsetValues));

    int[] kanjiValues = new int[data.length];
    // Bytes alternate high then low, so 0x12, 0x1F gives 18 * 192 + 31 = 3487, and slot i - (i +
    // 1) / 2 is the pair number (i - 1) / 2.
    for (int i = 0; i != dataBytes.length;) {
      if (i % 2 == 0) {
        highPart = dataBytes[i] * 192;
      } else {
        kanjiValues[(i - (i + 1) / 2)] = (dataBytes[i] + highPart);
      }
      i++;
    }

    return kanjiValues;
  }

  /**
   * Reads the bits in groups of 16, most significant first, and sums them into one value. For the
   * 16 bits of two bytes this gives first * 256 + second.
   */
  int bits16ToValue(short[] intBits16) {
    int[] values = new int[1];
    int bitLine = 0;
    int bitIndex = 0;
    int index = 0;
    int i = 0;
    int bitLength = intBits16.length / 16;
    while (i != bitLength) {
      for (int j = 15; j >= 0;) {
        values[index] = ((int)(values[index] + intBits16[(bitIndex++)] * Math.pow(2.0D, j)));
        j--;
      }
      bitLine++;
      i++;
    }

    return values[0];
  }

  /**
   * Expands each byte, read unsigned, into 8 bits most significant first, filling from the right
   * end by repeated division by 2; a zero byte stays all zeros.
   */
  private short[] bytesToBits(byte[] bytes) {
    short[] shorts = new short[bytes.length * 8];
    int count = 0;
    for (int i = 0; i != bytes.length; i++) {
      short d = (short)(bytes[i] & 0xFF);
      int j = 8;
      short[] bits = new short[8];
      while (d > 0) {
        short bit = (short)(d % 2);
        j--;
        bits[j] = bit;
        d = (short)(d / 2);
      }
      for (int m = 0; m != 8; m++) {
        shorts[count] = bits[m];
        count++;
      }
    }
    return shorts;
  }

  /**
   * Works like bytesToBits but with 16 bits per value, so regrouping by bitsToBytes turns 0x121F
   * into 0x12 and 0x1F.
   */
  private short[] valuesToBits16(int[] codes) {
    short[] shorts = new short[codes.length * 16];
    int count = 0;
    for (int i = 0; i != codes.length;) {
      short d = (short)codes[i];
      int j = 16;
      short[] bits = new short[16];
      while (d > 0) {
        short bit = (short)(d % 2);
        j--;
        bits[j] = bit;
        d = (short)(d / 2);
      }
      for (int m = 0; m != 16; m++) {
        shorts[count] = bits[m];
        count++;
      }
      i++; }
    return shorts;
  }

  /**
   * Reverses bytesToBits: each run of 8 bits becomes one byte value, most significant bit first.
   */
  private int[] bitsToBytes(short[] intBits8) {
    int[] byteValues = new int[intBits8.length / 8];
    int bitIndex = 0;
    int bitLine = 0;
    int index = 0;
    while (index < intBits8.length / 8) {
      for (int j = 7; j >= 0; j--)
        byteValues[bitLine] = ((int)(byteValues[bitLine] + intBits8[(bitIndex++)] * Math.pow(2.0D, j)));
      bitLine++;
      index++;
    }
    return byteValues;
  }

  /**
   * dataLength sizes every array and is written as the character count, so it must equal the
   * number of characters the loop produces.
   */
  short[] encode(byte[] data, int symbolVersion, int dataLength)
  {
    int charCount = 0;
    byte[] twoBytes = null;
    int bitIndex = 0;
    int index = 0;
    int[] convertedData = new int[dataLength];
    for (int i = 0; i < data.length; i++) {
      twoBytes = new byte[2];
      // An unsigned byte above 128 starts a two-byte character that takes the next byte as well;
      // such a byte at the very end would read past data.
      if ((data[i] & 0xFF) > 128) {
        twoBytes[0] = data[i];
        i++;
        twoBytes[1] = data[i];
        convertedData[(charCount++)] = bits16ToValue(bytesToBits(twoBytes));
      } else {
        convertedData[(charCount++)] = data[i];
      }
    }

    int[] kanjiValues = shiftJisToKanji(convertedData);
    int length = kanjiValues.length;
    int indicatorSymbolLength = 8;
    // The count field is 8 bits up to version 8, 10 bits for versions 9 to 25, and 12 bits above
    // that.
    if (symbolVersion <= 8) indicatorSymbolLength = 8; else
      if ((symbolVersion >= 9) && (symbolVersion <= 25)) indicatorSymbolLength = 10; else
        indicatorSymbolLength = 12;
    int valueCount = 0;
    valueCount = length;
    valueCount += 2;
    int[] dataValues; byte[] dataValuesBits; if (fnc1Mode == QrCodeFnc1.GS1)
    {
      valueCount++;

      dataValues = new int[valueCount];

      dataValuesBits = new byte[valueCount];

      dataValues[(index++)] = 5;
      dataValuesBits[(bitIndex++)] = 4;
    }
    else if (fnc1Mode == QrCodeFnc1.INDUSTRY)
    {
      valueCount++;

      dataValues = new int[valueCount];

      dataValuesBits = new byte[valueCount];

      dataValues[(index++)] = 9;
      dataValuesBits[(bitIndex++)] = 4;
    }
    else {
      dataValues = new int[valueCount];

      dataValuesBits = new byte[valueCount];
    }

    dataValues[(index++)] = 8;
    dataValuesBits[(bitIndex++)] = 4;
    dataValues[(index++)] = length;
    dataValuesBits[(bitIndex++)] = ((byte)indicatorSymbolLength);
    for (int i = 0; i != kanjiValues.length; i++) {
      dataValues[index] = kanjiValues[i];
      // Each character takes 13 bits, which is enough for the folded values.
      dataValuesBits[(index++)] = 13;
    }

    return toCodewords(packBits(dataValues, dataValuesBits));
  }
}
