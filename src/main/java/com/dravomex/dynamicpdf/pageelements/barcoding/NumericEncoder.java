/*
 * Encodes a string of ASCII digits as QR data codewords. It uses an optional FNC1 indicator, mode
 * indicator 1, a count field and the digits grouped by three, then packs them through the base
 * class.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class NumericEncoder extends QrDataEncoder { NumericEncoder(int codewordCount, QrCodeFnc1 fnc1Mode) { super(codewordCount, fnc1Mode); }

  short[] encode(byte[] data, int symbolVersion)
  {
    int bitIndex = 0;
    int index = 0;
    int length = data.length;
    // The count field is 10 bits up to version 8, 12 bits for versions 9 to 25, and 14 bits above
    // that.
    int indicatorSymbolLength = 10;
    if (symbolVersion <= 8) indicatorSymbolLength = 10; else
      if ((symbolVersion >= 9) && (symbolVersion <= 25)) indicatorSymbolLength = 12; else
        indicatorSymbolLength = 14;
    int valueCount = 0;
    // For example, 8 digits give 8 / 3 + 3 = 5 slots: mode, count, two full groups and a two-digit
    // remainder.
    if (length % 3 == 0) valueCount = length / 3 + 2; else
      valueCount = length / 3 + 3;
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

    dataValues[(index++)] = 1;
    dataValuesBits[(bitIndex++)] = 4;
    dataValues[(index++)] = length;
    dataValuesBits[(bitIndex++)] = ((byte)indicatorSymbolLength);
    // Digits are grouped by three; a group takes 4, 7 or 10 bits depending on its size.
    for (int i = 0; i != length;) {
      if (i % 3 == 0) {
        // Example: "01234567" gives groups 12 and 345 in 10 bits each, and 67 in 7 bits.
        dataValues[index] = (data[i] - 48);
        dataValuesBits[index] = 4;
      }
      else {
        dataValues[index] = (dataValues[index] * 10 + (data[i] - 48));
        if (i % 3 == 1) {
          dataValuesBits[index] = 7;
        } else {
          dataValuesBits[index] = 10;
          // After a group that ends the input, index stays put so it cannot leave the array.
          if (i < length - 1) { index++;
          }
        }
      }
      i++;
    }
    index++;

    return toCodewords(packBits(dataValues, dataValuesBits));
  }
}
