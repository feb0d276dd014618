/*
 * Base for the QR mode encoders. Each subclass builds parallel value and bit-width arrays,
 * prefixed by an FNC1 indicator when fnc1Mode is GS1 or INDUSTRY. packBits flattens them into one
 * int per bit, and toCodewords groups those bits into codewordCount byte-sized codewords, padding
 * any that remain.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

abstract class QrDataEncoder {
  private int codewordCount = 0;
  QrCodeFnc1 fnc1Mode;

  QrDataEncoder(int codewordCount, QrCodeFnc1 fnc1Mode) {
    this.codewordCount = codewordCount;
    this.fnc1Mode = fnc1Mode;
  }

  // Writes every value most significant bit first using its own bit count,
  // then a 4-bit terminator and zero bits up to the next byte boundary.
  int[] packBits(int[] dataValues, byte[] dataValuesBits) {
    int valueBitCount = 0;
    int paddingBitCount = 0;
    for (int i = 0; i != dataValuesBits.length; i++) {
      valueBitCount += dataValuesBits[i];
    }
    // The data is rounded up to a whole byte after the terminator: 45 value bits plus 4 makes 49,
    // so 7 zero bits are added to reach 56.
    if ((valueBitCount + 4) % 8 != 0) {
      paddingBitCount = 8 - (valueBitCount + 4) % 8;
    }
    int[] data = new int[valueBitCount + 4 + paddingBitCount];
    int packedIndex = 0;
    for (int j = 0; j < dataValues.length; j++) {
      int m = dataValues[j];
      int k = dataValuesBits[j];
      byte currentValueBits = dataValuesBits[j];
      int[] bitValues = new int[k];
      // Bits fill bitValues from the right, so every value must fit its width; a value needing
      // more bits drives k below zero.
      while (m > 0) {
        int bit = m % 2;
        k--;
        bitValues[k] = bit;
        m /= 2;
      }
      for (k = 0; k < currentValueBits; k++) {
        data[packedIndex++] = bitValues[k];
      }
    }
    for (int count = 0; count < 4; count++) {
      data[packedIndex++] = 0;
    }
    for (int count = 0; count < paddingBitCount; count++) {
      data[packedIndex++] = 0;
    }
    return data;
  }

  short[] toCodewords(int[] data) {
    short[] codewords = new short[codewordCount];
    int byteIndex = 0;
    int bitIndex = 0;
    int codewordIndex = 0;
    // data.length / 8 must not exceed codewordCount, or the write overruns codewords.
    while (byteIndex < data.length / 8) {
      for (int j = 7; j >= 0; j--)
        codewords[(codewordIndex)] = ((short)(codewords[codewordIndex] + data[(bitIndex++)] * Math.pow(2.0D, j)));
      codewordIndex++;
      byteIndex++;
    }
    // Remaining capacity is filled with the alternating pad codewords 236 and 17.
    while (codewordIndex != codewordCount) {
      // The alternation may stop mid-pair: 3 free codewords get 236, 17, 236.
      codewords[codewordIndex++] = 236;
      if (codewordIndex == codewordCount) {
        break;
      }
      codewords[codewordIndex++] = 17;
    }
    return codewords;
  }
}
