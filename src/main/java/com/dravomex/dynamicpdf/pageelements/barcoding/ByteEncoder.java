/*
 * Writes arbitrary bytes as QR data codewords. It uses an optional FNC1 indicator, mode indicator
 * 4, a count field and one 8-bit value per byte, then packs them through the base class.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class ByteEncoder extends QrDataEncoder { ByteEncoder(int codewordCount, QrCodeFnc1 fnc1Mode) { super(codewordCount, fnc1Mode); }

  short[] encode(byte[] data, int symbolVersion) {
    int bitIndex = 0;
    int index = 0;
    int length = data.length;
    int indicatorSymbolLength = 8;
    // The count field is 8 bits below version 9 and 16 bits from version 9 up.
    if (symbolVersion >= 9) indicatorSymbolLength = 16; else {
      indicatorSymbolLength = 8;
    }
    int valueCount = length;
    valueCount += 2;
    // Two slots hold the mode and the count, plus one per byte; an FNC1 setting adds a leading
    // slot.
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

    dataValues[(index++)] = 4;
    dataValuesBits[(bitIndex++)] = 4;
    dataValues[(index++)] = length;
    dataValuesBits[(bitIndex++)] = ((byte)indicatorSymbolLength);
    for (int i = 0; i != length;) {
      // Masking with 0xFF keeps bytes above 127 positive, so byte -1 is written as 255.
      dataValues[(index + i)] = data[i] & 0xFF;
      dataValuesBits[(index + i++)] = 8;
    }
    index += length;

    return toCodewords(packBits(dataValues, dataValuesBits));
  }
}
