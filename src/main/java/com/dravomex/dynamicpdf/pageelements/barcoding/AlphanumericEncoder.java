/*
 * Turns uppercase alphanumeric text into QR data codewords. It fills two parallel arrays, one of
 * values and one of their bit widths: an optional FNC1 indicator, mode indicator 2, the character
 * count, then the character values joined in pairs. It then passes both arrays to the base class's
 * packBits and toCodewords.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class AlphanumericEncoder extends QrDataEncoder {
  AlphanumericEncoder(int codewordCount, QrCodeFnc1 fnc1Mode) { super(codewordCount, fnc1Mode); }

  short[] encode(byte[] data, int symbolVersion) {
    int bitIndex = 0;
    int index = 0;
    int length = data.length;
    // The count field widens with the symbol version: 9 bits up to version 8, 11 bits for versions
    // 9 to 25, and 13 bits above that.
    int indicatorSymbolLength = 9;
    if (symbolVersion <= 8) indicatorSymbolLength = 9;
    else if ((symbolVersion >= 9) && (symbolVersion <= 25)) indicatorSymbolLength = 11; else
      indicatorSymbolLength = 13;
    int valueCount = 0;
    // There are two slots for mode and count plus one per pair, and an odd length adds a slot for
    // the trailing single character, so 3 characters give 4 slots.
    if (length % 2 == 0) valueCount = length / 2 + 2; else
      valueCount = length / 2 + 3;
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

    dataValues[(index++)] = 2;
    dataValuesBits[(bitIndex++)] = 4;
    dataValues[(index++)] = length;
    dataValuesBits[(bitIndex++)] = ((byte)indicatorSymbolLength);
    for (int i = 0; i != data.length;) {
      int c = 0;
      // ASCII digits map to 0 to 9 and uppercase letters to 10 to 35 ('A' = 65 gives 10), and the
      // listed symbols map to 36 to 44.
      if ((data[i] >= 48) && (data[i] < 58)) c = data[i] - 48; else
        if ((data[i] >= 65) && (data[i] < 91)) { c = data[i] - 55;
        }
        else {
          switch (data[i]) {
          case 32:
            c = 36; break;
          case 36:
            c = 37; break;
          case 37:
            c = 38; break;
          case 42:
            c = 39; break;
          case 43:
            c = 40; break;
          case 45:
            c = 41; break;
          case 46:
            c = 42; break;
          case 47:
            c = 43; break;
          case 58:
            c = 44;
          }
        }
      // Characters are paired: a pair takes 11 bits, a trailing single one 6 bits.
      if (i % 2 == 0) {
        dataValues[index] = c;
        dataValuesBits[index] = 6;
      }
      else {
        // Example: "AC" gives 10 * 45 + 12 = 462.
        dataValues[index] = (dataValues[index] * 45 + c);
        dataValuesBits[index] = 11;
        // After the last pair, index is not advanced, so it never passes the end of the array.
        if (i < length - 1) index++;
      }
      i++;
    }

    index++;

    return toCodewords(packBits(dataValues, dataValuesBits));
  }
}
