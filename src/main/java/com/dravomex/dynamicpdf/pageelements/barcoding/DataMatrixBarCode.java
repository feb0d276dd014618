/*
 * Turns input bytes into Data Matrix codewords, pads them to a symbol's data capacity, adds
 * Reed-Solomon check codewords (interleaved across blocks for the larger sizes), maps every
 * codeword bit onto a module grid with finder, clock and alignment borders, and writes that grid
 * through PageWriter as an inline image. draw drives the pipeline. The encode methods hand the
 * data to one encoder object per encodation, and those encoders share this instance's codeword
 * stream, current encodation, segment list and segment count. getSymbolWidth and getSymbolHeight
 * run a trial encode to find the size. getOverFlowDataMatrixBarcode splits data into a chain of
 * symbols, each carrying a four-codeword header and one segment. All static size tables are read
 * at a one-based size index minus one.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Random;

/**
 * Instances keep mutable encoding and sizing state between calls; draw starts a fresh codeword
 * stream but leaves the segment list and segment count as they are.
 */
public class DataMatrixBarCode extends Dim2Barcode {
   /**
    * Encodation requested by the caller; encodeSegment routes the whole input to the encode method
    * matching its value, and the auto path chooses an encodation per four-byte chunk.
    */
   private DataMatrixEncodingType encodingType;
   /**
    * Encodation the stream is in after the last appended codeword; encoders receive it to decide
    * on latches and report the new one back, and selectEncoding treats it as free to stay in.
    */
   private DataMatrixEncodingType currentEncoding;
   /**
    * When true, encodeAsciiAuto looks for '~' followed by '1' or '2' and keeps those sequences
    * whole in ASCII; every encoder also receives the flag.
    */
   private boolean processTilde;
   /**
    * Codeword stream under construction; each encoder appends to it and returns the stream to
    * keep.
    */
   private ByteStream codewords;
   /**
    * Scratch buffer holding each block's check codewords back to back before draw writes them out
    * round robin; 620 entries is its fixed capacity.
    */
   private short[] interleavedData;
   /**
    * Per size index minus one: [0] is the total data-module height and [1] the total data-module
    * width across all regions, passed to placeModules as symHeight and symWidth.
    */
   private static short[][] alignmentTable;
   /**
    * Per size index minus one: [0] is the data codeword capacity and [1] the number of check
    * codewords.
    */
   private static short[][] symbolDimensions;
   /**
    * Number of data regions per size as placeModules reads it: 1, 2 side by side, or square grids
    * of 4, 16 or 36 (2, 4 or 6 per side).
    */
   private static byte[] regionCodes;
   /**
    * Number of Reed-Solomon blocks the codewords are interleaved across; only index 24 holds 10,
    * the case draw handles with uneven block lengths.
    */
   private static byte[] blockCounts;
   /**
    * Characters selectEncoding charges two thirds of a codeword for when estimating C40.
    */
   private static String c40Basic;
   /**
    * Characters selectEncoding charges two thirds of a codeword for when estimating Text.
    */
   private static String textBasic;
   /**
    * AUTO lets draw pick the smallest size that holds the encoded bytes; any other value's
    * getValue() is used directly as the size index.
    */
   private DataMatrixSymbolSize symbolSize;
   /**
    * When not NONE, appendFunctionCodewords adds one codeword ahead of the encoded data.
    */
   private DataMatrixFunctionCharacter functionCharacter;
   /**
    * Zero until getOverFlowDataMatrixBarcode first splits the data; after that, the one-based
    * position of this symbol in the chain.
    */
   private int symbolIndex;
   private byte[] data;
   /**
    * Data-module rows without borders, set by placeModules; setModule and placeAllModules index
    * moduleMap with it.
    */
   private int rows;
   /**
    * Data-module columns without borders; the row stride of moduleMap.
    */
   private int columns;
   /**
    * Row-major per data module: 0 for not yet placed, 1 for a fixed corner module, otherwise 10
    * times the one-based codeword number plus a bit number from 1 to 8.
    */
   private int[] moduleMap;
   /**
    * One-based index into the static size tables.
    */
   private int sizeIndex;
   private int errorCodewordCount;
   private int dataCodewordCount;
   /**
    * Block count for the chosen size; 1 means no interleaving.
    */
   private int interleaveCount;
   private int regionCode;
   /**
    * [0] data height and [1] data width in modules, copied from alignmentTable for the chosen
    * size.
    */
   private int[] alignmentCoords;
   /**
    * Codewords of this symbol only, without structured-append header, padding or check codewords.
    */
   private byte[] encodedBytes;
   /**
    * Copies of the whole codeword stream taken each time a segment ends; a chain draws one entry
    * per symbol.
    */
   private ArrayList codewordSegments;
   private int segmentCount;
   /**
    * Four header values: 233, the position and count code from structuredAppendCode, and two
    * random values shared by every symbol of a chain.
    */
   private int[] structuredAppend;
   /**
    * Skips the segment snapshot at the end of encodeAsciiAuto and is handed to every encoder.
    */
   private boolean finalSegment;
   /**
    * True once encodedBytes holds ready codewords, so draw skips encoding; set for every symbol
    * built from a segment.
    */
   private boolean preEncoded;
   /**
    * Set by the sizing getters and handed to encoders; getOverFlowDataMatrixBarcode clears it
    * again.
    */
   private boolean sizing;
   /**
    * Built once at class load by unmask; index 3 names the charset for String input, and the other
    * entries are used as exception texts.
    */
   private static String[] messages = {unmask(toMaskedChars("")),
         unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars(""))};

   static {
      // Filled once at class load; these tables are only read afterwards and are shared by all
      // instances.
      alignmentTable = new short[][]{};
      symbolDimensions = new short[][]{};
      // Entries 1 to 24 belong to the square sizes and 25 to 30 to the rectangular sizes that
      // applySymbolSizeIndex maps to the same index.
      regionCodes = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4, 4, 4, 4, 4, 16, 16, 16, 16, 16, 16, 36, 36, 36, 1, 2, 1, 2, 2,
            2};
      blockCounts = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 4, 4, 4, 4, 6, 6, 8, 10, 1, 1, 1, 1, 1, 1};
      c40Basic = unmask(toMaskedChars(""));
      textBasic = unmask(toMaskedChars(""));
   }

   /**
    * Converts the text with the charset named by messages[3], keeps every other setting at its
    * default and sets an X dimension of 2 units per module.
    */
   public DataMatrixBarCode(String dataMessage, float x, float y) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;

      try {
         // getBytes throws the checked UnsupportedEncodingException for an unknown charset name,
         // which is rethrown as a GeneratorException.
         this.data = dataMessage.getBytes(messages[3]);
      } catch (UnsupportedEncodingException e) {
         throw new GeneratorException(messages[2] + e);
      }

      // Module size in page units; the width and height getters and writeBitmap multiply module
      // counts by it.
      super.setXDimension(2.0F);
   }

   /**
    * Byte input is kept as given, with no charset conversion.
    */
   public DataMatrixBarCode(byte[] dataBytes, float x, float y) {
      this(dataBytes, x, y, DataMatrixSymbolSize.AUTO, DataMatrixEncodingType.AUTO, DataMatrixFunctionCharacter.NONE, 2.0F);
   }

   /**
    * Same as the text constructor but with a fixed symbol size, which draw rejects when the data
    * needs a larger one.
    */
   public DataMatrixBarCode(String dataMessage, float x, float y, DataMatrixSymbolSize symbolSize) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;

      try {
         this.data = dataMessage.getBytes(messages[3]);
      } catch (UnsupportedEncodingException e) {
         throw new GeneratorException(messages[2] + e);
      }

      this.symbolSize = symbolSize;
      super.setXDimension(2.0F);
   }

   public DataMatrixBarCode(byte[] dataBytes, float x, float y, DataMatrixSymbolSize symbolSize) {
      this(dataBytes, x, y, symbolSize, DataMatrixEncodingType.AUTO, DataMatrixFunctionCharacter.NONE, 2.0F);
   }

   /**
    * Adds an explicit encodation for the whole input in place of the per-chunk choice.
    */
   public DataMatrixBarCode(String dataMessage, float x, float y, DataMatrixSymbolSize symbolSize, DataMatrixEncodingType encType) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;

      try {
         this.data = dataMessage.getBytes(messages[3]);
      } catch (UnsupportedEncodingException e) {
         throw new GeneratorException(messages[2] + e);
      }

      this.symbolSize = symbolSize;
      this.encodingType = encType;
      super.setXDimension(2.0F);
   }

   public DataMatrixBarCode(byte[] dataBytes, float x, float y, DataMatrixSymbolSize symbolSize, DataMatrixEncodingType encType) {
      this(dataBytes, x, y, symbolSize, encType, DataMatrixFunctionCharacter.NONE, 2.0F);
   }

   public DataMatrixBarCode(byte[] dataBytes, float x, float y, DataMatrixSymbolSize symbolSize, DataMatrixEncodingType encType, DataMatrixFunctionCharacter functionCharacter) {
      this(dataBytes, x, y, symbolSize, encType, functionCharacter, 2.0F);
   }

   /**
    * Text constructor taking every option; the function character codeword is only added when draw
    * or a getter encodes.
    */
   public DataMatrixBarCode(String dataMessage, float x, float y, DataMatrixSymbolSize symbolSize, DataMatrixEncodingType encType, DataMatrixFunctionCharacter functionCharacter) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;

      try {
         this.data = dataMessage.getBytes(messages[3]);
      } catch (UnsupportedEncodingException e) {
         throw new GeneratorException(messages[2] + e);
      }

      this.symbolSize = symbolSize;
      this.encodingType = encType;
      this.functionCharacter = functionCharacter;
      super.setXDimension(2.0F);
   }

   /**
    * Builds a follow-on symbol of a chain: dataBytes is already a codeword segment, so preEncoded
    * is set and draw only adds the header, padding and check codewords. symbolIndex is this
    * symbol's one-based position, and the segment list is shared with the symbol that created it.
    */
   private DataMatrixBarCode(byte[] dataBytes, float x, float y, int symbolIndex, int segmentCount, ArrayList codewordSegments, int[] structuredAppend, DataMatrixSymbolSize symbolSize, float xDimension) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;
      this.encodedBytes = dataBytes;
      this.symbolIndex = symbolIndex;
      this.segmentCount = segmentCount;
      this.codewordSegments = codewordSegments;
      this.structuredAppend = structuredAppend;
      this.symbolSize = symbolSize;
      this.preEncoded = true;
      super.setXDimension(xDimension);
   }

   /**
    * Target of every byte[] constructor; all public ones pass an X dimension of 2.
    */
   private DataMatrixBarCode(byte[] dataBytes, float x, float y, DataMatrixSymbolSize symbolSize, DataMatrixEncodingType encType, DataMatrixFunctionCharacter functionCharacter, float xDimension) {
      super(x, y);
      this.encodingType = DataMatrixEncodingType.AUTO;
      this.currentEncoding = DataMatrixEncodingType.AUTOASCII;
      this.processTilde = false;
      this.codewords = new ByteStream();
      this.interleavedData = new short[620];
      this.symbolSize = DataMatrixSymbolSize.AUTO;
      this.functionCharacter = DataMatrixFunctionCharacter.NONE;
      this.symbolIndex = 0;
      this.sizeIndex = 0;
      this.errorCodewordCount = 0;
      this.dataCodewordCount = 0;
      this.interleaveCount = 1;
      this.regionCode = 1;
      this.alignmentCoords = new int[2];
      this.segmentCount = 0;
      this.finalSegment = false;
      this.preEncoded = false;
      this.sizing = false;
      this.data = dataBytes;
      this.encodingType = encType;
      this.symbolSize = symbolSize;
      this.functionCharacter = functionCharacter;
      super.setXDimension(xDimension);
   }

   /**
    * Builds the full codeword sequence in fullBytes in this order: optional structured-append
    * header, this symbol's codewords, padding up to the data capacity, then check codewords, and
    * hands it to placeModules. Unless preEncoded is set, the data is encoded afresh on every call.
    */
   public void draw(PageWriter writer) {
      // A fresh stream keeps repeated draws from appending to earlier output.
      this.codewords = new ByteStream();
      // For a tagged document the tag is opened here and closed after placeModules.
      if (writer.getDocument().getTag() != null) {
         super.drawTagged(writer);
      }

      // One buffer for all codewords of the symbol; header, data, padding and check codewords are
      // written in sequence at startPtr.
      byte[] fullBytes = new byte[2178];
      int startPtr = 0;
      if (!this.preEncoded) {
         // Function codewords go first so they precede every data codeword.
         if (this.getFunctionCharacter() != DataMatrixFunctionCharacter.NONE) {
            this.appendFunctionCodewords();
         }

         // Not a final segment, so an AUTO encode also appends a snapshot to codewordSegments.
         this.finalSegment = false;
         this.encodeSegment(this.data, this.getEncodingType());
         // encodedBytes.length is the codeword count used for size selection.
         this.encodedBytes = new byte[this.codewords.getSize()];
         System.arraycopy(this.codewords.getData(), 0, this.encodedBytes, 0, this.codewords.getSize());
      }

      // AUTO takes the smallest index whose capacity holds encodedBytes; a fixed size whose index
      // is below that one throws messages[4]. Both branches then load block count, region count,
      // both capacities and the data dimensions for the index.
      if (this.getSymbolSize() == DataMatrixSymbolSize.AUTO) {
         this.sizeIndex = this.findSymbolSizeIndex(this.encodedBytes.length);
         this.interleaveCount = blockCounts[this.sizeIndex - 1];
         this.regionCode = regionCodes[this.sizeIndex - 1];
         this.errorCodewordCount = symbolDimensions[this.sizeIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[this.sizeIndex - 1][0];
         this.alignmentCoords[0] = alignmentTable[this.sizeIndex - 1][0];
         this.alignmentCoords[1] = alignmentTable[this.sizeIndex - 1][1];
      } else {
         if (this.getSymbolSize().getValue() < this.findSymbolSizeIndex(this.encodedBytes.length)) {
            throw new BarCodeException(messages[4]);
         }

         this.sizeIndex = this.getSymbolSize().getValue();
         this.interleaveCount = blockCounts[this.sizeIndex - 1];
         this.regionCode = regionCodes[this.sizeIndex - 1];
         this.errorCodewordCount = symbolDimensions[this.sizeIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[this.sizeIndex - 1][0];
         this.alignmentCoords[0] = alignmentTable[this.sizeIndex - 1][0];
         this.alignmentCoords[1] = alignmentTable[this.sizeIndex - 1][1];
      }

      // Only symbols built for a chain of at least two segments carry the header; its four
      // codewords precede the data and count toward the capacity when padding.
      if (this.preEncoded && this.segmentCount > 1) {
         // structured append header
         fullBytes[startPtr++] = (byte)this.structuredAppend[0];
         fullBytes[startPtr++] = (byte)this.structuredAppend[1];
         fullBytes[startPtr++] = (byte)this.structuredAppend[2];
         fullBytes[startPtr++] = (byte)this.structuredAppend[3];
      }

      System.arraycopy(this.encodedBytes, 0, fullBytes, startPtr, this.encodedBytes.length);
      startPtr += this.encodedBytes.length;
      // Padding fills the rest of the data capacity; when the codewords already fill or exceed it,
      // nothing is added.
      if (this.dataCodewordCount - startPtr > 0) {
         // padCount includes the first pad codeword, -127 (the byte for unsigned 129), so the loop
         // writes padCount - 1 more.
         int padCount = this.dataCodewordCount - startPtr;
         // first pad codeword, then pseudo-randomized pad codewords
         fullBytes[startPtr++] = -127;

         for(int i = 0; i < padCount - 1; ++i) {
            // startPtr + 1 is the one-based position of the codeword being written. Example: at
            // startPtr 4 the position is 5, 149 * 5 = 745, 745 % 253 = 239, plus 1 is 240, plus
            // 129 is 369, which exceeds 254 and is stored as 115.
            int codeword = 129 + (149 * (startPtr + 1) % 253 + 1);
            if (codeword <= 254) {
               fullBytes[startPtr++] = (byte)codeword;
            } else {
               fullBytes[startPtr++] = (byte)(codeword - 254);
            }
         }
      }

      int interleavedPtr = 0;
      // One slot longer than data plus check codewords, because computeErrorCodewords reads one
      // position past the check area.
      short[] unsignedBytes = new short[this.errorCodewordCount + this.dataCodewordCount + 1];

      // Only the first startPtr entries are filled; after padding, startPtr equals
      // dataCodewordCount.
      for(int i = 0; i < startPtr; ++i) {
         unsignedBytes[i] = (short)toUnsigned(fullBytes[i]);
      }

      // One block: the check codewords come back at positions dataCodewordCount onward of the same
      // array and are appended after the data.
      if (this.interleaveCount == 1) {
         short[] errorCodewordBytes = this.computeErrorCodewords(unsignedBytes, this.dataCodewordCount, this.errorCodewordCount, 256, 301);

         for(int j = this.dataCodewordCount; j < this.dataCodewordCount + this.errorCodewordCount; ++j) {
            fullBytes[startPtr++] = (byte)errorCodewordBytes[j];
         }
      } else if (this.interleaveCount == 10) {
         // the first 8 blocks carry one data codeword more than the last two
         for(int i = 0; i < this.interleaveCount; ++i) {
            int dataIndex = 0;
            short[] blockBytes;
            // Example: with 58 data codewords, blocks 0 to 7 take positions i, i+10, ..., i+50
            // (six each) and blocks 8 and 9 take i to i+40 (five each), 8 * 6 + 2 * 5 = 58, so the
            // first eight blocks compute over dataCodewordCount / 10 + 1 data codewords.
            if (i < 8) {
               // Sized for the block's data, its check codewords and the spare slot
               // computeErrorCodewords reads.
               blockBytes = new short[this.dataCodewordCount / this.interleaveCount + this.errorCodewordCount / this.interleaveCount + 2];

               for(int j = i; j < this.dataCodewordCount; j += this.interleaveCount) {
                  blockBytes[dataIndex++] = (short)toUnsigned(fullBytes[j]);
               }

               // The block's check codewords follow its data in the returned array and are stored
               // back to back in interleavedData.
               System.arraycopy(this.computeErrorCodewords(blockBytes, this.dataCodewordCount / this.interleaveCount + 1, this.errorCodewordCount / this.interleaveCount, 256, 301), this.dataCodewordCount / this.interleaveCount + 1, this.interleavedData, interleavedPtr, this.errorCodewordCount / this.interleaveCount);
               interleavedPtr += this.errorCodewordCount / this.interleaveCount;
            } else {
               blockBytes = new short[this.dataCodewordCount / this.interleaveCount + this.errorCodewordCount / this.interleaveCount + 1];

               for(int j = i; j < this.dataCodewordCount; j += this.interleaveCount) {
                  blockBytes[dataIndex++] = (short)toUnsigned(fullBytes[j]);
               }

               System.arraycopy(this.computeErrorCodewords(blockBytes, this.dataCodewordCount / this.interleaveCount, this.errorCodewordCount / this.interleaveCount, 256, 301), this.dataCodewordCount / this.interleaveCount, this.interleavedData, interleavedPtr, this.errorCodewordCount / this.interleaveCount);
               interleavedPtr += this.errorCodewordCount / this.interleaveCount;
            }
         }

         // Writes check codeword i of every block before check codeword i+1 of any block. Example:
         // 20 check codewords in 10 blocks gives 2 per block; j runs 0, 2, ..., 18 and then 1, 3,
         // ..., 19.
         for(int i = 0; i < this.errorCodewordCount / this.interleaveCount; ++i) {
            for(int j = i; j < this.errorCodewordCount; j += this.errorCodewordCount / this.interleaveCount) {
               fullBytes[startPtr++] = (byte)this.interleavedData[j];
            }
         }
      } else {
         // Equal-length blocks: block i takes data codewords i, i+n, i+2n, ... with n the block
         // count, and is sized for dataCodewordCount / n of them.
         for(int i = 0; i < this.interleaveCount; ++i) {
            int dataIndex = 0;
            short[] blockBytes = new short[this.dataCodewordCount / this.interleaveCount + this.errorCodewordCount / this.interleaveCount + 1];

            for(int j = i; j < this.dataCodewordCount; j += this.interleaveCount) {
               blockBytes[dataIndex++] = (short)toUnsigned(fullBytes[j]);
            }

            System.arraycopy(this.computeErrorCodewords(blockBytes, this.dataCodewordCount / this.interleaveCount, this.errorCodewordCount / this.interleaveCount, 256, 301), this.dataCodewordCount / this.interleaveCount, this.interleavedData, interleavedPtr, this.errorCodewordCount / this.interleaveCount);
            interleavedPtr += this.errorCodewordCount / this.interleaveCount;
         }

         // Same round-robin output: with 2 blocks of 7 check codewords the order is entries 0, 7,
         // 1, 8, ..., 6, 13.
         for(int i = 0; i < this.errorCodewordCount / this.interleaveCount; ++i) {
            for(int j = i; j < this.errorCodewordCount; j += this.errorCodewordCount / this.interleaveCount) {
               fullBytes[startPtr++] = (byte)this.interleavedData[j];
            }
         }
      }

      // alignmentCoords give the data height and width without borders; placeModules adds the
      // borders.
      this.placeModules(this.alignmentCoords[0], this.alignmentCoords[1], writer, fullBytes, this.regionCode);
      if (writer.getDocument().getTag() != null) {
         Tag.finishWriting(writer);
      }

   }

   // Builds the module bitmap: outer finder and clock borders, the
   // alignment patterns between data regions and the data modules.
   private void placeModules(int symHeight, int symWidth, PageWriter writer, byte[] fullBytes, int regionCode) {
      this.columns = 0;
      this.rows = 0;
      int bitIndex = 0;
      int regionsPerSide = 0;
      int mappingRowCount;
      int mappingColumnCount;
      int regionHeight;
      int regionWidth;
      // Case values are region counts. Example: region count 4 with 32 by 32 data modules maps 36
      // by 36 bits, in four regions of 16 by 16.
      switch(regionCode) {
      case 1:
         mappingRowCount = symHeight + 2;
         mappingColumnCount = symWidth + 2;
         regionHeight = symHeight;
         regionWidth = symWidth;
         break;
      case 2:
         mappingRowCount = symHeight + 2;
         mappingColumnCount = symWidth + 4;
         regionHeight = symHeight;
         regionWidth = symWidth / 2;
         regionsPerSide = 2;
         break;
      case 4:
         mappingRowCount = symHeight + 4;
         mappingColumnCount = symWidth + 4;
         regionHeight = symHeight / 2;
         regionWidth = symWidth / 2;
         regionsPerSide = 2;
         break;
      case 16:
         mappingRowCount = symHeight + 8;
         mappingColumnCount = symWidth + 8;
         regionHeight = symHeight / 4;
         regionWidth = symWidth / 4;
         regionsPerSide = 4;
         break;
      default:
         mappingRowCount = symHeight + 12;
         mappingColumnCount = symWidth + 12;
         regionHeight = symHeight / 6;
         regionWidth = symWidth / 6;
         regionsPerSide = 6;
      }

      // Bits are written row by row through bitIndex; every data row begins with a left border bit
      // and ends with a right clock bit.
      BitSet moduleBits = new BitSet(mappingColumnCount * mappingRowCount);
      // Every bit starts set; the sequential writes below overwrite each bit they reach.
      moduleBits.set(0, moduleBits.size() - 1, true);
      // rows and columns hold the data-module counts without borders, as placeAllModules and
      // setModule expect.
      this.rows = symHeight;
      this.columns = symWidth;

      // top clock track
      for(int k = 1; k <= mappingColumnCount; ++k) {
         // Odd positions cleared, even ones set, so the row alternates starting with a cleared
         // bit.
         if (k % 2 != 0) {
            moduleBits.set(bitIndex, false);
            ++bitIndex;
         } else {
            moduleBits.set(bitIndex, true);
            ++bitIndex;
         }
      }

      // Mapping only runs for even row and column counts of at least 6, since (~n & 1) != 0 holds
      // exactly when n is even; otherwise nothing is drawn.
      if (this.rows >= 6 && (~this.rows & 1) != 0 && this.columns >= 6 && (~this.columns & 1) != 0) {
         this.moduleMap = new int[this.rows * this.columns];
         // moduleMap is completely filled before any data row is written.
         this.placeAllModules();
         int regionRow = 1;

         for(int row = 0; row < this.rows; ++row) {
            int regionColumn = 1;
            // Left border: every data row starts with a cleared bit.
            moduleBits.set(bitIndex, false);
            ++bitIndex;

            for(int column = 0; column < this.columns; ++column) {
               int module = this.moduleMap[row * this.columns + column];
               // Map value 0 gives a set bit and 1 a cleared bit, the same as a codeword bit of 0
               // and 1 below.
               if (module == 0) {
                  moduleBits.set(bitIndex, true);
                  ++bitIndex;
               } else if (module == 1) {
                  moduleBits.set(bitIndex, false);
                  ++bitIndex;
               } else {
                  // module value is codeword number * 10 + bit number (1 = most significant)
                  int codewordNumber = module / 10;
                  // Bit number b selects the mask 2^(8 - b). Example: module 237 is codeword 23,
                  // bit 7, so 2^2 / 2 = 2; bit 1 gives 256 / 2 = 128, the most significant bit.
                  int mask = (int)Math.pow(2.0, 8 - module % 10 + 1) / 2;
                  // Codeword numbers start at 1, so codeword 23 is read from fullBytes[22].
                  if ((fullBytes[codewordNumber - 1] & mask) != 0) {
                     moduleBits.set(bitIndex, false);
                     ++bitIndex;
                  } else {
                     moduleBits.set(bitIndex, true);
                     ++bitIndex;
                  }
               }

               // Square symbols get an alignment pair after each region but the last in a row; the
               // other branch covers two regions side by side, with one pair after the first
               // region.
               if (mappingColumnCount == mappingRowCount) {
                  if (regionColumn < regionsPerSide && column == regionWidth * regionColumn - 1) {
                     // The pair is a clock bit, set on even one-based rows and cleared on odd
                     // ones, followed by a cleared bit.
                     if ((row + 1) % 2 == 0) {
                        moduleBits.set(bitIndex, true);
                        ++bitIndex;
                     } else {
                        moduleBits.set(bitIndex, false);
                        ++bitIndex;
                     }

                     moduleBits.set(bitIndex, false);
                     ++bitIndex;
                     ++regionColumn;
                  }
               } else if (regionsPerSide > 1 && column == regionWidth - 1) {
                  if ((row + 1) % 2 == 0) {
                     moduleBits.set(bitIndex, true);
                     ++bitIndex;
                  } else {
                     moduleBits.set(bitIndex, false);
                     ++bitIndex;
                  }

                  moduleBits.set(bitIndex, false);
                  ++bitIndex;
               }
            }

            // right clock track
            if ((row + 1) % 2 == 0) {
               moduleBits.set(bitIndex, true);
               ++bitIndex;
            } else {
               moduleBits.set(bitIndex, false);
               ++bitIndex;
            }

            // After the last row of each region except the bottom one, square symbols get a
            // cleared row and then an alternating row.
            if (mappingRowCount == mappingColumnCount && regionRow < regionsPerSide && row == regionHeight * regionRow - 1) {
               for(int k = 1; k <= mappingColumnCount; ++k) {
                  moduleBits.set(bitIndex, false);
                  ++bitIndex;
               }

               for(int k = 1; k <= mappingColumnCount; ++k) {
                  if (k % 2 != 0) {
                     moduleBits.set(bitIndex, false);
                     ++bitIndex;
                  } else {
                     moduleBits.set(bitIndex, true);
                     ++bitIndex;
                  }
               }

               ++regionRow;
            }
         }

         // bottom finder line
         for(int k = 1; k <= mappingColumnCount; ++k) {
            moduleBits.set(bitIndex, false);
            ++bitIndex;
         }

         // bitIndex is the total number of bits written, which packBitmapRows walks row by row.
         this.writeBitmap(this.packBitmapRows(moduleBits, bitIndex, mappingRowCount, mappingColumnCount), regionCode, mappingRowCount, mappingColumnCount, writer);
      }

   }

   /**
    * Packs module bits into rows of bytes, most significant bit first, each row starting on a new
    * byte. Example: 18 columns give two full bytes and two remaining bits; the six unused bits of
    * the third byte are set, so every row takes three bytes.
    */
   private byte[] packBitmapRows(BitSet moduleBits, int end, int mappingRowCount, int mappingColumnCount) {
      int bitIndex = 0;
      ByteStream bitmapBytes = new ByteStream();

      for(int i = 0; i < end; ++i) {
         int remaining = mappingColumnCount;

         while(remaining >= 8) {
            int bitPattern = 0;

            for(int b = 0; b < 8; ++b) {
               if (moduleBits.get(bitIndex)) {
                  bitPattern |= 1 << 7 - b;
               }

               ++bitIndex;
            }

            bitmapBytes.append((byte)bitPattern);
            remaining -= 8;
         }

         if (remaining != 0) {
            // unused bits of the last byte in a row are set
            int bitPattern = 0;

            for(int b = 0; b < 8; ++b) {
               if (b < remaining) {
                  if (moduleBits.get(bitIndex)) {
                     bitPattern |= (byte)(1 << 7 - b);
                  }

                  ++bitIndex;
               } else {
                  bitPattern |= 1 << 7 - b;
               }
            }

            bitmapBytes.append((byte)bitPattern);
         }

         // Moves the loop index to the start of the next row; bitIndex advances in step through
         // the inner loops.
         i += mappingColumnCount - 1;
      }

      return bitmapBytes.getData();
   }

   /**
    * Draws the packed rows as one inline image of columns by rows pixels, scaled so each module is
    * getXDimension() wide and high; the second coordinate is getY() plus the image height. A
    * non-zero angle rotates about (getX(), getY()) and is undone afterwards.
    */
   private void writeBitmap(byte[] bitmapBytes, int regionCode, int rows, int columns, PageWriter writer) {
      if (this.getAngle() != 0.0F) {
         writer.setDimensionsSimpleRotate(this.getX(), this.getY(), this.getAngle());
      }

      writer.setFillColor(this.getColor());
      writer.writeInlineImage(this.getX(), this.getY() + (float)rows * this.getXDimension(), (float)columns * this.getXDimension(), (float)rows * this.getXDimension(), columns, rows, bitmapBytes);
      if (this.getAngle() != 0.0F) {
         writer.resetDimensions();
      }

   }

   /**
    * Maps a signed byte to 0 to 255; for example -127 becomes 129, so codeword arithmetic works on
    * unsigned values.
    */
   private static int toUnsigned(byte val) {
      int intVal = val;
      if (intVal < 0) {
         intVal = 256 + intVal;
      }

      return intVal;
   }

   /**
    * Appends one codeword for the function character's value: 0 gives unsigned 236, 1 gives 237, 2
    * gives 234 and 3 gives 232; any other value appends nothing.
    */
   private void appendFunctionCodewords() {
      switch(this.functionCharacter.getValue()) {
      case 0:
         this.codewords.append((byte)-20);
         return;
      case 1:
         this.codewords.append((byte)-19);
         return;
      case 2:
         this.codewords.append((byte)-22);
         return;
      case 3:
         this.codewords.append((byte)-24);
         return;
      default:
      }
   }

   /**
    * Negative coordinates wrap to the opposite edge with a shift. Example: with 10 rows, row -1
    * becomes 9 and the column moves by 4 - (14 % 8) = -2; a negative column wraps the same way
    * using the column count.
    */
   private void setModule(int row, int column, int codewordNumber, int bitNumber) {
      if (row < 0) {
         row += this.rows;
         column += 4 - (this.rows + 4) % 8;
      }

      if (column < 0) {
         column += this.columns;
         row += 4 - (this.columns + 4) % 8;
      }

      // Stores 10 * codewordNumber + bitNumber, the form placeModules decodes.
      this.moduleMap[row * this.columns + column] = 10 * codewordNumber + bitNumber;
   }

   /**
    * Places the eight bits of one codeword in an L-shaped group ending at (row, column): two
    * modules in the row two above, three in the row above and three in the row itself, bit 8 at
    * (row, column); setModule wraps positions that fall off the top or left edge.
    */
   private void placeModuleBlock(int row, int column, int codewordNumber) {
      this.setModule(row - 2, column - 2, codewordNumber, 1);
      this.setModule(row - 2, column - 1, codewordNumber, 2);
      this.setModule(row - 1, column - 2, codewordNumber, 3);
      this.setModule(row - 1, column - 1, codewordNumber, 4);
      this.setModule(row - 1, column, codewordNumber, 5);
      this.setModule(row, column - 2, codewordNumber, 6);
      this.setModule(row, column - 1, codewordNumber, 7);
      this.setModule(row, column, codewordNumber, 8);
   }

   /**
    * Corner case for row == rows at column 0: bits 1 to 3 along the left end of the bottom row,
    * bits 4 to 8 around the top-right corner.
    */
   private void placeCornerPattern1(int codewordNumber) {
      this.setModule(this.rows - 1, 0, codewordNumber, 1);
      this.setModule(this.rows - 1, 1, codewordNumber, 2);
      this.setModule(this.rows - 1, 2, codewordNumber, 3);
      this.setModule(0, this.columns - 2, codewordNumber, 4);
      this.setModule(0, this.columns - 1, codewordNumber, 5);
      this.setModule(1, this.columns - 1, codewordNumber, 6);
      this.setModule(2, this.columns - 1, codewordNumber, 7);
      this.setModule(3, this.columns - 1, codewordNumber, 8);
   }

   /**
    * Corner case for row rows - 2 at column 0 when columns is not a multiple of 4: three bits up
    * the bottom of the left edge and five along the top-right corner.
    */
   private void placeCornerPattern2(int codewordNumber) {
      this.setModule(this.rows - 3, 0, codewordNumber, 1);
      this.setModule(this.rows - 2, 0, codewordNumber, 2);
      this.setModule(this.rows - 1, 0, codewordNumber, 3);
      this.setModule(0, this.columns - 4, codewordNumber, 4);
      this.setModule(0, this.columns - 3, codewordNumber, 5);
      this.setModule(0, this.columns - 2, codewordNumber, 6);
      this.setModule(0, this.columns - 1, codewordNumber, 7);
      this.setModule(1, this.columns - 1, codewordNumber, 8);
   }

   /**
    * Chosen at the same position as pattern 2 when columns % 8 is 4.
    */
   private void placeCornerPattern3(int codewordNumber) {
      this.setModule(this.rows - 3, 0, codewordNumber, 1);
      this.setModule(this.rows - 2, 0, codewordNumber, 2);
      this.setModule(this.rows - 1, 0, codewordNumber, 3);
      this.setModule(0, this.columns - 2, codewordNumber, 4);
      this.setModule(0, this.columns - 1, codewordNumber, 5);
      this.setModule(1, this.columns - 1, codewordNumber, 6);
      this.setModule(2, this.columns - 1, codewordNumber, 7);
      this.setModule(3, this.columns - 1, codewordNumber, 8);
   }

   /**
    * Chosen at row rows + 4, column 2 when columns is a multiple of 8; bit 2 lands in the
    * bottom-right module.
    */
   private void placeCornerPattern4(int codewordNumber) {
      this.setModule(this.rows - 1, 0, codewordNumber, 1);
      this.setModule(this.rows - 1, this.columns - 1, codewordNumber, 2);
      this.setModule(0, this.columns - 3, codewordNumber, 3);
      this.setModule(0, this.columns - 2, codewordNumber, 4);
      this.setModule(0, this.columns - 1, codewordNumber, 5);
      this.setModule(1, this.columns - 3, codewordNumber, 6);
      this.setModule(1, this.columns - 2, codewordNumber, 7);
      this.setModule(1, this.columns - 1, codewordNumber, 8);
   }

   // Fills the module map with codeword/bit positions in diagonal sweeps.
   private void placeAllModules() {
      // Zero marks an unplaced module; a sweep skips any anchor already set by a corner pattern or
      // an earlier block.
      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.columns; ++j) {
            this.moduleMap[i * this.columns + j] = 0;
         }
      }

      // Codeword numbers count from 1 in placement order, matching fullBytes[codewordNumber - 1]
      // in placeModules.
      int codewordNumber = 1;
      int row = 4;
      int column = 0;

      // Each pass tests the four corner cases at the current position, sweeps up-right, then
      // sweeps down-left, until both row and column have passed the grid. Example: from (4, 0) the
      // upward sweep visits (2, 2) and (0, 4), stops at (-2, 6), and the downward sweep restarts
      // at (-1, 9).
      do {
         if (row == this.rows && column == 0) {
            this.placeCornerPattern1(codewordNumber++);
         }

         if (row == this.rows - 2 && column == 0 && this.columns % 4 != 0) {
            this.placeCornerPattern2(codewordNumber++);
         }

         if (row == this.rows - 2 && column == 0 && this.columns % 8 == 4) {
            this.placeCornerPattern3(codewordNumber++);
         }

         if (row == this.rows + 4 && column == 2 && this.columns % 8 == 0) {
            this.placeCornerPattern4(codewordNumber++);
         }

         do {
            // Anchors outside the grid place nothing but still advance the sweep.
            if (row < this.rows && column >= 0 && this.moduleMap[row * this.columns + column] == 0) {
               this.placeModuleBlock(row, column, codewordNumber++);
            }

            row -= 2;
            column += 2;
         } while(row >= 0 && column < this.columns);

         // The opposite sweep starts one row down and three columns right of where this one
         // stopped.
         ++row;
         column += 3;

         do {
            if (row >= 0 && column < this.columns && this.moduleMap[row * this.columns + column] == 0) {
               this.placeModuleBlock(row, column, codewordNumber++);
            }

            row += 2;
            column -= 2;
         } while(row < this.rows && column >= 0);

         // The next upward sweep starts three rows down and one column right.
         row += 3;
         ++column;
      } while(row < this.rows || column < this.columns);

      // fixed pattern for the unused lower right corner
      if (this.moduleMap[this.rows * this.columns - 1] == 0) {
         // Marks the bottom-right module and the one diagonally above-left of it, at (rows - 2,
         // columns - 2), with the fixed value 1.
         this.moduleMap[this.rows * this.columns - this.columns - 2] = 1;
         this.moduleMap[this.rows * this.columns - 1] = 1;
      }

   }

   /**
    * Latches back to ASCII when needed, then lets DataMatrixAsciiEncoder append the data; it gets
    * the capacity, the flags and the shared segment state, and its segment list, count and final
    * encodation are copied back.
    */
   private void encodeAscii(byte[] data) {
      if (this.getCurrentEncoding() != DataMatrixEncodingType.AUTOASCII) {
         this.appendLatch(this.getCurrentEncoding());
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
      }

      DataMatrixAsciiEncoder asciiEncoder = new DataMatrixAsciiEncoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.sizing);
      asciiEncoder.setSegments(this.codewordSegments);
      asciiEncoder.setSegmentCount(this.segmentCount);
      this.codewords = asciiEncoder.encode(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = asciiEncoder.getSegments();
      this.segmentCount = asciiEncoder.getSegmentCount();
      this.setCurrentEncoding(asciiEncoder.getEncodingType());
   }

   /**
    * Same flow as encodeAscii, but through AutoAsciiEncoder.
    */
   private void encodeExtendedAscii(byte[] data) {
      if (this.getCurrentEncoding() != DataMatrixEncodingType.AUTOASCII) {
         this.appendLatch(this.getCurrentEncoding());
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
      }

      AutoAsciiEncoder eEnc = new AutoAsciiEncoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.sizing);
      eEnc.setSegments(this.codewordSegments);
      eEnc.setSegmentCount(this.segmentCount);
      this.codewords = eEnc.encode(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = eEnc.getSegments();
      this.segmentCount = eEnc.getSegmentCount();
      this.setCurrentEncoding(eEnc.getEncodingType());
   }

   /**
    * No latch is written here; C40Encoder gets the current encodation itself, appends the data and
    * reports the encodation it ends in.
    */
   private void encodeC40(byte[] data) {
      C40Encoder c40Enc = new C40Encoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.getCurrentEncoding(), this.sizing);
      c40Enc.setSegments(this.codewordSegments);
      c40Enc.setSegmentCount(this.segmentCount);
      this.codewords = c40Enc.encodeC40(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = c40Enc.getSegments();
      this.segmentCount = c40Enc.getSegmentCount();
      this.setCurrentEncoding(c40Enc.getEncodingType());
   }

   /**
    * Same hand-off as encodeC40, through TextEncoder.
    */
   private void encodeText(byte[] data) {
      TextEncoder txtEnc = new TextEncoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.getCurrentEncoding(), this.sizing);
      txtEnc.setSegments(this.codewordSegments);
      txtEnc.setSegmentCount(this.segmentCount);
      this.codewords = txtEnc.encode(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = txtEnc.getSegments();
      this.segmentCount = txtEnc.getSegmentCount();
      this.setCurrentEncoding(txtEnc.getEncodingType());
   }

   /**
    * Passes the two flags from encodeSegment and the function character to
    * AsciiEncoder.encodeAscii alongside the shared state.
    */
   private void encodeBase256(byte[] data, boolean useRandom255, boolean allow255Wraps) {
      AsciiEncoder base256Encoder = new AsciiEncoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.getCurrentEncoding(), this.sizing);
      base256Encoder.setSegments(this.codewordSegments);
      base256Encoder.setSegmentCount(this.segmentCount);
      this.codewords = base256Encoder.encodeAscii(data, useRandom255, allow255Wraps, this.getProcessTilde(), this.codewords, this.getFunctionCharacter());
      this.codewordSegments = base256Encoder.getSegments();
      this.segmentCount = base256Encoder.getSegmentCount();
      this.setCurrentEncoding(base256Encoder.getEncodingType());
   }

   /**
    * Same hand-off as encodeC40, through EdifactEncoder.
    */
   private void encodeEdifact(byte[] data) {
      EdifactEncoder edifactEnc = new EdifactEncoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.getCurrentEncoding(), this.sizing);
      edifactEnc.setSegments(this.codewordSegments);
      edifactEnc.setSegmentCount(this.segmentCount);
      this.codewords = edifactEnc.encode(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = edifactEnc.getSegments();
      this.segmentCount = edifactEnc.getSegmentCount();
      this.setCurrentEncoding(edifactEnc.getEncodingType());
   }

   /**
    * Same hand-off as encodeC40, through DataMatrixX12Encoder.
    */
   private void encodeX12(byte[] data) {
      DataMatrixX12Encoder x12Encoder = new DataMatrixX12Encoder(this.dataCodewordCount, this.preEncoded, this.finalSegment, this.getCurrentEncoding(), this.sizing);
      x12Encoder.setSegments(this.codewordSegments);
      x12Encoder.setSegmentCount(this.segmentCount);
      this.codewords = x12Encoder.encode(data, this.getProcessTilde(), this.codewords);
      this.codewordSegments = x12Encoder.getSegments();
      this.segmentCount = x12Encoder.getSegmentCount();
      this.setCurrentEncoding(x12Encoder.getEncodingType());
   }

   // Returns to ASCII encodation from the given encodation.
   private void appendLatch(DataMatrixEncodingType currentEncoding) {
      // Values 1, 2, 4 and 9 switch state without a codeword; 5, 6 and 7 append unsigned 254 and 8
      // appends 124; other values change nothing.
      switch(currentEncoding.getValue()) {
      case 1:
      case 2:
      case 4:
      case 9:
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         return;
      case 5:
      case 6:
      case 7:
         this.codewords.append((byte)-2);
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         return;
      case 8:
         this.codewords.append((byte)124);
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         return;
      default:
      }
   }

   // Switches from ASCII to the given encodation.
   private void appendUnlatch(DataMatrixEncodingType currentEncoding) {
      // Appends the latch for the target: 5 gives unsigned 230, 6 gives 239, 7 gives 238, 8 gives
      // 240, 9 gives 231; value 1 only resets the state and other values do nothing.
      switch(currentEncoding.getValue()) {
      case 1:
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         return;
      case 5:
         this.codewords.append((byte)-26);
         this.setCurrentEncoding(DataMatrixEncodingType.C40);
         return;
      case 6:
         this.codewords.append((byte)-17);
         this.setCurrentEncoding(DataMatrixEncodingType.TEXT);
         return;
      case 7:
         this.codewords.append((byte)-18);
         this.setCurrentEncoding(DataMatrixEncodingType.ANSIX12);
         return;
      case 8:
         this.codewords.append((byte)-16);
         this.setCurrentEncoding(DataMatrixEncodingType.EDIFACT);
         return;
      case 9:
         this.codewords.append((byte)-25);
         this.setCurrentEncoding(DataMatrixEncodingType.BASE256);
         return;
      default:
      }
   }

   /**
    * Dispatches on the encodation value: 0 to encodeAsciiAuto, 1 to 3 to encodeAscii, 4 to
    * encodeExtendedAscii, 5 to 9 to C40, Text, X12, EDIFACT and Base256; any other value appends
    * nothing.
    */
   private void encodeSegment(byte[] data, DataMatrixEncodingType encType) {
      switch(encType.getValue()) {
      case 0:
         this.encodeAsciiAuto(data);
         return;
      case 1:
      case 2:
      case 3:
         this.encodeAscii(data);
         return;
      case 4:
         this.encodeExtendedAscii(data);
         return;
      case 5:
         this.encodeC40(data);
         return;
      case 6:
         this.encodeText(data);
         return;
      case 7:
         this.encodeX12(data);
         return;
      case 8:
         this.encodeEdifact(data);
         return;
      case 9:
         this.encodeBase256(data, true, false);
         return;
      default:
      }
   }

   // Encodes the data in chunks of four bytes, choosing an encodation per chunk.
   private void encodeAsciiAuto(byte[] data) {
      // Fewer than four bytes go straight to ASCII; a segment snapshot is still recorded at the
      // end.
      if (data.length < 4) {
         this.encodeSegment(data, DataMatrixEncodingType.AUTOASCII);
      } else {
         int pos = 0;
         int offset = 0;
         // data[1] is in bounds here because at least four bytes are present.
         if (data[0] > 47 && data[0] < 58 && data[1] > 47 && data[1] < 58) {
            // leading digit pair packed into a single codeword
            int digits = (data[0] - 48) * 10 + (data[1] - 48);
            // Example: "42" gives 4 * 10 + 2 = 42, appended as 172; pos and offset both become 2.
            this.codewords.append((byte)(digits + 130));
            pos = 2;
            offset = 2;
         }

         // Chunking starts from ASCII, so selectEncoding sees ASCII as the free option.
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         int length;
         if (pos == 0) {
            length = data.length;
         } else {
            length = data.length - pos;
         }

         // If the digit pair leaves fewer than four bytes, they are copied out and encoded in
         // ASCII.
         if (length < 4) {
            byte[] tmpByteArr = new byte[length];

            for(int i = 0; i < length; ++i) {
               tmpByteArr[i] = data[i + pos];
            }

            this.encodeSegment(tmpByteArr, DataMatrixEncodingType.AUTOASCII);
         } else {
            // The trailing length % 4 bytes are held back and encoded in ASCII after the chunks.
            // Example: 11 bytes after a digit pair give length 9, remainder 1, length 8; chunks
            // start at 2 and 6, and the held-back byte is data[10].
            int remainder = length % 4;
            if (remainder != 0) {
               length -= remainder;
            }

            while(pos < length) {
               int decodePos = -1;
               // With tilde processing, the first '~' (126) in the chunk decides; a '~' in the
               // chunk's last place counts only if a byte follows it.
               if (this.getProcessTilde()) {
                  if (data[pos] == 126) {
                     decodePos = 0;
                  } else if (data[pos + 1] == 126) {
                     decodePos = 1;
                  } else if (data[pos + 2] == 126) {
                     decodePos = 2;
                  } else if (data[pos + 3] == 126 && pos + 4 < data.length) {
                     decodePos = 3;
                  }

                  if (decodePos >= 0) {
                     // '~' followed by '1' (49) inside the chunk: the whole chunk goes to ASCII so
                     // the pair stays together, and the loop moves on four bytes.
                     if (decodePos <= 2 && data[pos + decodePos + 1] == 49) {
                        byte[] tmpByteArr = new byte[4];

                        for(int i = 0; i < 4; ++i) {
                           tmpByteArr[i] = data[pos + i];
                        }

                        this.encodeSegment(tmpByteArr, DataMatrixEncodingType.AUTOASCII);
                        pos += 3;
                        ++pos;
                        continue;
                     } else if (decodePos >= 3 && data[pos + decodePos + 1] == 49) {
                        byte[] tmpByteArr = new byte[5];

                        for(int i = 0; i < 5; ++i) {
                           tmpByteArr[i] = data[pos + i];
                        }

                        this.encodeSegment(tmpByteArr, DataMatrixEncodingType.AUTOASCII);
                        int restStart = pos + 5;
                        // length + remainder + offset equals data.length, so restLength counts
                        // every byte after restStart.
                        int restLength = length - restStart + remainder + offset;
                        byte[] orgByteArr = new byte[restLength];
                        System.arraycopy(data, restStart, orgByteArr, 0, restLength);
                        this.encodeAsciiAuto(orgByteArr);
                        return;
                     } else if (decodePos <= 3 && data[pos + decodePos + 1] == 50 && pos + decodePos + 8 <= data.length) {
                        byte[] tmpByteArr = new byte[decodePos + 8];

                        for(int i = 0; i < tmpByteArr.length; ++i) {
                           tmpByteArr[i] = data[pos + i];
                        }

                        this.encodeSegment(tmpByteArr, DataMatrixEncodingType.AUTOASCII);
                        int restStart = pos + decodePos + 8;
                        int restLength = length - restStart + remainder + offset;
                        if (restLength > 0) {
                           byte[] orgByteArr = new byte[restLength];
                           System.arraycopy(data, restStart, orgByteArr, 0, restLength);
                           this.encodeAsciiAuto(orgByteArr);
                           return;
                        }

                        // With no bytes left, no recursive call records the segment, so it is
                        // recorded here before returning past the snapshot at the end.
                        if (restLength == 0 && !this.finalSegment) {
                           byte[] cwords = new byte[this.codewords.getSize()];
                           System.arraycopy(this.codewords.getData(), 0, cwords, 0, this.codewords.getSize());
                           if (this.codewordSegments == null) {
                              this.codewordSegments = new ArrayList();
                           }

                           this.codewordSegments.add(cwords);
                           ++this.segmentCount;
                        }

                        return;
                     }
                  }
               }

               byte[] tmpByteArr = new byte[4];

               for(int i = 0; i < 4; ++i) {
                  tmpByteArr[i] = data[pos + i];
               }

               // Ordinary chunk: selectEncoding picks the encodation with the lowest estimated
               // cost, and that encoder appends it.
               this.encodeSegment(tmpByteArr, this.selectEncoding(tmpByteArr));
               pos += 3;
               ++pos;
            }

            // Held-back bytes start at length + offset, right after the last chunk.
            if (remainder >= 1) {
               byte[] tmpByteArr = new byte[remainder];

               for(int i = 0; i < remainder; ++i) {
                  tmpByteArr[i] = data[length + i + offset];
               }

               this.encodeSegment(tmpByteArr, DataMatrixEncodingType.AUTOASCII);
            }
         }
      }

      // Unless this is the final segment, the whole stream so far is copied as a new segment, so
      // each entry holds every codeword up to that point.
      if (!this.finalSegment) {
         byte[] cwords = new byte[this.codewords.getSize()];
         System.arraycopy(this.codewords.getData(), 0, cwords, 0, this.codewords.getSize());
         if (this.codewordSegments == null) {
            this.codewordSegments = new ArrayList();
         }

         this.codewordSegments.add(cwords);
         ++this.segmentCount;
      }

   }

   /**
    * (symbolIndex - 1) goes in the high four bits and 17 - symbolCount in the low ones. Example:
    * symbol 2 of 3 gives 1 << 4 = 16, OR 14, which is 30; with 2 to 16 segments the low part stays
    * between 15 and 1.
    */
   private int structuredAppendCode(int symbolIndex, int symbolCount) {
      return symbolIndex - 1 << 4 | 17 - symbolCount;
   }

   /**
    * Prepares a split: loads the capacities for the fixed size, or for index 24 when AUTO, and
    * these are the capacities every encoder then receives. Header value 0 becomes 233, and values
    * 2 and 3 become random numbers from 0 to 253 that every symbol of the chain reuses.
    */
   private void initStructuredAppend() {
      if (this.getSymbolSize() != DataMatrixSymbolSize.AUTO) {
         this.sizeIndex = this.getSymbolSize().getValue();
         this.interleaveCount = blockCounts[this.sizeIndex - 1];
         this.regionCode = regionCodes[this.sizeIndex - 1];
         this.errorCodewordCount = symbolDimensions[this.sizeIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[this.sizeIndex - 1][0];
         this.alignmentCoords[0] = alignmentTable[this.sizeIndex - 1][0];
         this.alignmentCoords[1] = alignmentTable[this.sizeIndex - 1][1];
      } else {
         this.sizeIndex = 24;
         this.interleaveCount = blockCounts[this.sizeIndex - 1];
         this.regionCode = regionCodes[this.sizeIndex - 1];
         this.errorCodewordCount = symbolDimensions[this.sizeIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[this.sizeIndex - 1][0];
         this.alignmentCoords[0] = alignmentTable[this.sizeIndex - 1][0];
         this.alignmentCoords[1] = alignmentTable[this.sizeIndex - 1][1];
      }

      // A fixed encodation counts one segment in advance and is handed to its encoder as the final
      // segment.
      if (this.getEncodingType() != DataMatrixEncodingType.AUTO) {
         ++this.segmentCount;
         this.finalSegment = true;
      }

      this.structuredAppend[0] = 233;
      Random rand = new Random();
      this.structuredAppend[2] = rand.nextInt(254);
      this.structuredAppend[3] = rand.nextInt(254);
      this.preEncoded = true;
   }

   // Estimates the codeword cost of each encodation for the given bytes and picks the cheapest.
   private DataMatrixEncodingType selectEncoding(byte[] inputData) {
      float asciiCost = 0.0F;
      float c40Cost = 0.0F;
      float textCost = 0.0F;
      float x12Cost = 0.0F;
      float edifactCost = 0.0F;
      float base256Cost = 0.0F;
      // Starting costs: staying in the current encodation is free, switching costs one codeword,
      // and Base256 costs 2.25 unless it is current; any other current value leaves every cost at
      // 0.
      switch(this.currentEncoding.getValue()) {
      case 1:
         asciiCost = 0.0F;
         c40Cost = 1.0F;
         textCost = 1.0F;
         x12Cost = 1.0F;
         edifactCost = 1.0F;
         base256Cost = 2.25F;
         break;
      case 5:
         asciiCost = 1.0F;
         c40Cost = 0.0F;
         textCost = 1.0F;
         x12Cost = 1.0F;
         edifactCost = 1.0F;
         base256Cost = 2.25F;
         break;
      case 6:
         asciiCost = 1.0F;
         c40Cost = 1.0F;
         textCost = 0.0F;
         x12Cost = 1.0F;
         edifactCost = 1.0F;
         base256Cost = 2.25F;
         break;
      case 7:
         asciiCost = 1.0F;
         c40Cost = 1.0F;
         textCost = 1.0F;
         x12Cost = 0.0F;
         edifactCost = 1.0F;
         base256Cost = 2.25F;
         break;
      case 8:
         asciiCost = 1.0F;
         c40Cost = 1.0F;
         textCost = 1.0F;
         x12Cost = 1.0F;
         edifactCost = 0.0F;
         base256Cost = 2.25F;
         break;
      case 9:
         asciiCost = 1.0F;
         c40Cost = 1.0F;
         textCost = 1.0F;
         x12Cost = 1.0F;
         edifactCost = 1.0F;
         base256Cost = 0.0F;
         break;
      default:
      }

      // Per byte: Base256 adds 1; ASCII adds 0.5 for a digit and otherwise rounds the running cost
      // to a whole number before adding 1; C40 and Text add two thirds for characters in their
      // basic sets and four thirds otherwise; X12 adds two thirds for A-Z, 0-9, space, CR, '*' and
      // '>' and ten thirds otherwise; EDIFACT adds 0.75 for 32 to 94 and 3.25 otherwise.
      for(int j = 0; j < inputData.length; ++j) {
         base256Cost += 1.0F;
         if (inputData[j] >= 48 && inputData[j] <= 57) {
            // Two digits add up to one codeword. Example: "1A" in ASCII gives 0.5, then
            // Math.round(0.5) = 1 plus 1 = 2.
            asciiCost = (float)((double)asciiCost + 0.5);
         } else if (inputData[j] > 127) {
            asciiCost = Math.round(asciiCost) + 2.0F;
         } else {
            asciiCost = Math.round(asciiCost) + 1.0F;
         }

         if (c40Basic.indexOf((char)inputData[j]) >= 0) {
            c40Cost += 0.6666667F;
         } else if (inputData[j] > 127) {
            c40Cost = (float)((double)c40Cost + 2.6666666666666665);
         } else {
            c40Cost = (float)((double)c40Cost + 1.3333333333333333);
         }

         if (textBasic.indexOf((char)inputData[j]) >= 0) {
            textCost = (float)((double)textCost + 0.6666666666666666);
         } else if (inputData[j] > 127) {
            textCost = (float)((double)textCost + 2.6666666666666665);
         } else {
            textCost = (float)((double)textCost + 1.3333333333333333);
         }

         if (inputData[j] >= 65 && inputData[j] <= 90 || inputData[j] >= 48 && inputData[j] <= 57 || inputData[j] == 32 || inputData[j] == 13
               || inputData[j] == 42 || inputData[j] == 62) {
            x12Cost = (float)((double)x12Cost + 0.6666666666666666);
         } else if (inputData[j] > 127) {
            x12Cost = (float)((double)x12Cost + 4.333333333333333);
         } else {
            x12Cost = (float)((double)x12Cost + 3.3333333333333335);
         }

         if (inputData[j] >= 32 && inputData[j] <= 94) {
            edifactCost = (float)((double)edifactCost + 0.75);
         } else if (inputData[j] > 127) {
            edifactCost = (float)((double)edifactCost + 4.25);
         } else {
            edifactCost = (float)((double)edifactCost + 3.25);
         }
      }

      // Each total adds one codeword for the final switch, and ASCII wins ties against every
      // option except X12. Example: "1234" while in ASCII costs 4 * 0.5 = 2, total 3; X12 costs
      // about 3.67, EDIFACT 4, Base256 6.25, and C40 and Text at least 1 + 4 * 2/3, so ASCII is
      // chosen.
      float asciiTotal = asciiCost + 1.0F;
      if (asciiTotal <= base256Cost && asciiTotal <= c40Cost && asciiTotal <= textCost && asciiTotal <= edifactCost && asciiTotal < x12Cost) {
         return DataMatrixEncodingType.AUTOASCII;
      }

      // The remaining checks run in the order Base256, EDIFACT, Text, X12, C40, each with strict
      // comparisons against the other candidates; if none passes, ASCII is returned.
      float base256Total = base256Cost + 1.0F;
      if (base256Total <= asciiTotal && base256Total < c40Cost && base256Total < textCost && base256Total < edifactCost && base256Total < x12Cost) {
         return DataMatrixEncodingType.BASE256;
      }

      float edifactTotal = edifactCost + 1.0F;
      if (edifactTotal < asciiTotal && edifactTotal < c40Cost && edifactTotal < textCost && edifactTotal < base256Total && edifactTotal < x12Cost) {
         return DataMatrixEncodingType.EDIFACT;
      }

      float textTotal = textCost + 1.0F;
      if (textTotal < asciiTotal && textTotal < c40Cost && textTotal < base256Total && textTotal < edifactTotal && textTotal < x12Cost) {
         return DataMatrixEncodingType.TEXT;
      }

      float x12Total = x12Cost + 1.0F;
      if (x12Total < asciiTotal && x12Total < c40Cost && x12Total < textTotal && x12Total < edifactTotal && x12Total < base256Total) {
         return DataMatrixEncodingType.ANSIX12;
      }

      float c40Total = c40Cost + 1.0F;
      if (c40Total < asciiTotal && c40Total < base256Total && c40Total < edifactTotal && c40Total < textTotal && c40Total <= x12Total) {
         return DataMatrixEncodingType.C40;
      }

      return DataMatrixEncodingType.AUTOASCII;
   }

   /**
    * Multiplies through logarithms: the antilog of (log a + log b) mod (modulus - 1); a zero
    * factor yields 0 without reading logTable[0].
    */
   private int gfMultiply(int aValue, int bValue, int[] logTable, int[] antiLogTable, int modulus) {
      return aValue != 0 && bValue != 0 ? antiLogTable[(logTable[aValue] + logTable[bValue]) % (modulus - 1)] : 0;
   }

   // Reed-Solomon check codewords over GF(modulus); they are written after the data codewords.
   private short[] computeErrorCodewords(short[] inputData, int dataCount, int errorCount, int modulus, int redPoly) {
      // Tables are built by repeated doubling: antiLogTable[i] is 2^i in the field, reduced by XOR
      // with redPoly (301 here) whenever it reaches modulus, and logTable is its inverse; both are
      // rebuilt on every call.
      int[] logTable = new int[modulus];
      int[] antiLogTable = new int[modulus];
      logTable[0] = 1 - modulus;
      antiLogTable[0] = 1;

      for(int i = 1; i < modulus; ++i) {
         antiLogTable[i] = antiLogTable[i - 1] * 2;
         if (antiLogTable[i] >= modulus) {
            antiLogTable[i] ^= redPoly;
         }

         logTable[antiLogTable[i]] = i;
      }

      // Generator polynomial: the product of (x + 2^r) for r from 1 to errorCount, built one
      // factor per row; genPoly[0] is the constant term, so after row 1 it reads 2 + x.
      int[] genPoly = new int[errorCount + 1];

      for(int i = 1; i <= errorCount; ++i) {
         genPoly[i] = 0;
      }

      genPoly[0] = 1;

      for(int row = 1; row <= errorCount; ++row) {
         genPoly[row] = genPoly[row - 1];

         for(int i = row - 1; i >= 1; --i) {
            genPoly[i] = genPoly[i - 1] ^ this.gfMultiply(genPoly[i], antiLogTable[row], logTable, antiLogTable, modulus);
         }

         genPoly[0] = this.gfMultiply(genPoly[0], antiLogTable[row], logTable, antiLogTable, modulus);
      }

      // Zeroes the check area; the loop below also reads index dataCount + errorCount, the extra
      // slot callers allocate.
      for(int i = dataCount; i < dataCount + errorCount; ++i) {
         inputData[i] = 0;
      }

      // Shift-register division: each data codeword XORed with the leading check value feeds back
      // through the generator coefficients while the check values shift down by one. Positions
      // dataCount to dataCount + errorCount - 1 then hold the check codewords; the array is
      // changed in place and returned.
      for(int i = 0; i < dataCount; ++i) {
         int term = inputData[dataCount] ^ inputData[i];

         for(int k = 0; k < errorCount; ++k) {
            inputData[dataCount + k] = (short)(inputData[dataCount + k + 1] ^ this.gfMultiply(term, genPoly[errorCount - k - 1], logTable, antiLogTable, modulus));
         }
      }

      return inputData;
   }

   /**
    * Returns the one-based index of the first entry whose data capacity is at least encodedLength,
    * in table order. Example: with capacities 3 then 5, a length of 4 passes the first and returns
    * 2; the loop also stops after encodedLength entries, so a length of 0 returns 1.
    */
   private int findSymbolSizeIndex(int encodedLength) {
      int i = 0;
      while(i < encodedLength && encodedLength > symbolDimensions[i][0]) {
         ++i;
      }

      return i + 1;
   }

   /**
    * A fixed size reads the tables directly; AUTO runs a trial encode against the capacities of
    * index 24, picks the size from the resulting length and then drops the stream. The result is
    * the bordered column count, with the same borders placeModules adds, times getXDimension().
    */
   public float getSymbolWidth() {
      // Sizing mode is handed to encoders during the trial and stays set until
      // getOverFlowDataMatrixBarcode clears it.
      this.sizing = true;
      int region;
      int alignCode;
      if (this.getSymbolSize() != DataMatrixSymbolSize.AUTO) {
         int size = this.getSymbolSize().getValue();
         region = regionCodes[size - 1];
         alignCode = alignmentTable[size - 1][1];
      } else {
         int symbolIndex = 24;
         this.errorCodewordCount = symbolDimensions[symbolIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[symbolIndex - 1][0];
         if (this.getFunctionCharacter() != DataMatrixFunctionCharacter.NONE) {
            this.appendFunctionCodewords();
         }

         // The trial encodes from the raw data; with AUTO encodation it can also add a snapshot to
         // codewordSegments.
         this.preEncoded = false;
         this.encodeSegment(this.data, this.getEncodingType());
         int size = this.findSymbolSizeIndex(this.codewords.getSize());
         region = regionCodes[size - 1];
         alignCode = alignmentTable[size - 1][1];
         // Resets the tracked encodation so the next encode starts from ASCII.
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
      }

      int horizDim;
      // Example: region count 4 with a data width of 32 gives 36 modules, which is 72 units at the
      // default X dimension of 2.
      switch(region) {
      case 1:
         horizDim = alignCode + 2;
         break;
      case 2:
         horizDim = alignCode + 4;
         break;
      case 4:
         horizDim = alignCode + 4;
         break;
      case 16:
         horizDim = alignCode + 8;
         break;
      default:
         horizDim = alignCode + 12;
      }

      this.codewords = new ByteStream();
      return (float)horizDim * this.getXDimension();
   }

   /**
    * Mirrors getSymbolWidth with the data height; two side-by-side regions add only two rows, as
    * in placeModules.
    */
   public float getSymbolHeight() {
      this.sizing = true;
      int region;
      int alignCode;
      if (this.getSymbolSize() != DataMatrixSymbolSize.AUTO) {
         int size = this.getSymbolSize().getValue();
         region = regionCodes[size - 1];
         alignCode = alignmentTable[size - 1][0];
      } else {
         int symbolIndex = 24;
         this.errorCodewordCount = symbolDimensions[symbolIndex - 1][1];
         this.dataCodewordCount = symbolDimensions[symbolIndex - 1][0];
         if (this.getFunctionCharacter() != DataMatrixFunctionCharacter.NONE) {
            this.appendFunctionCodewords();
         }

         this.preEncoded = false;
         this.encodeSegment(this.data, this.getEncodingType());
         int size = this.findSymbolSizeIndex(this.codewords.getSize());
         region = regionCodes[size - 1];
         alignCode = alignmentTable[size - 1][0];
         this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
      }

      int vertDim;
      switch(region) {
      case 1:
         vertDim = alignCode + 2;
         break;
      case 2:
         vertDim = alignCode + 2;
         break;
      case 4:
         vertDim = alignCode + 4;
         break;
      case 16:
         vertDim = alignCode + 8;
         break;
      default:
         vertDim = alignCode + 12;
      }

      this.codewords = new ByteStream();
      return (float)vertDim * this.getXDimension();
   }

   /**
    * The first call on an unsplit symbol (symbolIndex 0) encodes everything into segments, makes
    * this symbol the first of the chain and advances symbolIndex to 1. Each call then returns a
    * new symbol for the following segment, with its own header and the shared random values, or
    * null for the last or only symbol; callers draw each returned symbol and call this method on
    * it to get the one after.
    */
   public DataMatrixBarCode getOverFlowDataMatrixBarcode(float x, float y) {
      if (this.getSymbolIndex() == 0) {
         this.structuredAppend = new int[4];
         this.initStructuredAppend();
         this.sizing = false;
         if (this.getFunctionCharacter() != DataMatrixFunctionCharacter.NONE) {
            this.appendFunctionCodewords();
         }

         this.encodeSegment(this.data, this.getEncodingType());
         if (this.segmentCount > 16) {
            throw new BarCodeException(messages[0]);
         }

         // This symbol carries the first segment.
         this.encodedBytes = (byte[])this.codewordSegments.get(this.getSymbolIndex());
         this.preEncoded = true;
         if (this.segmentCount >= 2) {
            // These three function characters throw messages[1] with the name appended once the
            // data needs more than one symbol.
            if (this.getFunctionCharacter() == DataMatrixFunctionCharacter.MACRO05 || this.getFunctionCharacter() == DataMatrixFunctionCharacter.MACRO06 || this.getFunctionCharacter() == DataMatrixFunctionCharacter.READERPROGRAMMING) {
               throw new BarCodeException(messages[1] + this.getFunctionCharacter().getName());
            }

            this.structuredAppend[0] = 233;
            // symbolIndex is still 0 here, so this header encodes position 1.
            this.structuredAppend[1] = this.structuredAppendCode(this.symbolIndex + 1, this.segmentCount);
         }

         // A single Base256 segment is not kept pre-encoded: the segment list is emptied and draw
         // encodes the data afresh.
         if (this.segmentCount == 1 && this.getEncodingType() == DataMatrixEncodingType.BASE256) {
            this.preEncoded = false;
            this.codewordSegments = new ArrayList();
            this.setCurrentEncoding(DataMatrixEncodingType.AUTOASCII);
         }

         ++this.symbolIndex;
      }

      // Later calls land here with symbolIndex already pointing at this symbol; encodedBytes is
      // reset to this symbol's segment before the next symbol is built.
      if (this.segmentCount >= 2 && this.getSymbolIndex() <= this.segmentCount) {
         this.encodedBytes = (byte[])this.codewordSegments.get(this.getSymbolIndex() - 1);
         int[] structApndData;
         if (this.segmentCount >= 2 && this.getSymbolIndex() < this.segmentCount) {
            // The next symbol's header uses position symbolIndex + 1 and reuses values 2 and 3, so
            // every symbol of the chain shares them.
            structApndData = new int[]{233, this.structuredAppendCode(this.symbolIndex + 1, this.segmentCount), this.structuredAppend[2], this.structuredAppend[3]};
            DataMatrixBarCode barcode = new DataMatrixBarCode((byte[])this.codewordSegments.get(this.getSymbolIndex()), x, y, this.symbolIndex + 1, this.segmentCount, this.codewordSegments, structApndData, this.getSymbolSize(), this.getXDimension());
            // Tag and tag order are copied so the next symbol is tagged like this one.
            barcode.setTag(this.getTag());
            barcode.setTagOrder(this.getTagOrder());
            return barcode;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Places the next symbol at this symbol's own position.
    */
   public DataMatrixBarCode getOverFlowDataMatrixBarcode() {
      return this.getOverFlowDataMatrixBarcode(this.getX(), this.getY());
   }

   public boolean getProcessTilde() {
      return this.processTilde;
   }

   public void setProcessTilde(boolean processTilde1) {
      this.processTilde = processTilde1;
   }

   public DataMatrixEncodingType getCurrentEncoding() {
      return this.currentEncoding;
   }

   public void setCurrentEncoding(DataMatrixEncodingType curEnc) {
      this.currentEncoding = curEnc;
   }

   public int getSymbolIndex() {
      return this.symbolIndex;
   }

   public void setSymbolIndex(int symbolIndex1) {
      this.symbolIndex = symbolIndex1;
   }

   public DataMatrixEncodingType getEncodingType() {
      return this.encodingType;
   }

   public void setEncodingType(DataMatrixEncodingType type) {
      this.encodingType = type;
   }

   public DataMatrixSymbolSize getSymbolSize() {
      return this.symbolSize;
   }

   public void setSymbolSize(DataMatrixSymbolSize symbSize) {
      this.symbolSize = symbSize;
   }

   /**
    * Maps a one-based size index to its size constant: 1 to 24 are square sizes from 10 by 10 to
    * 144 by 144, 25 to 30 rectangular ones; 0 gives AUTO and other values leave symbolSize
    * unchanged.
    */
   private void applySymbolSizeIndex(int index) {
      switch(index) {
      case 0:
         this.symbolSize = DataMatrixSymbolSize.AUTO;
         return;
      case 1:
         this.symbolSize = DataMatrixSymbolSize.R10xC10;
         return;
      case 2:
         this.symbolSize = DataMatrixSymbolSize.R12xC12;
         return;
      case 3:
         this.symbolSize = DataMatrixSymbolSize.R14xC14;
         return;
      case 4:
         this.symbolSize = DataMatrixSymbolSize.R16xC16;
         return;
      case 5:
         this.symbolSize = DataMatrixSymbolSize.R18xC18;
         return;
      case 6:
         this.symbolSize = DataMatrixSymbolSize.R20xC20;
         return;
      case 7:
         this.symbolSize = DataMatrixSymbolSize.R22xC22;
         return;
      case 8:
         this.symbolSize = DataMatrixSymbolSize.R24xC24;
         return;
      case 9:
         this.symbolSize = DataMatrixSymbolSize.R26xC26;
         return;
      case 10:
         this.symbolSize = DataMatrixSymbolSize.R32xC32;
         return;
      case 11:
         this.symbolSize = DataMatrixSymbolSize.R36xC36;
         return;
      case 12:
         this.symbolSize = DataMatrixSymbolSize.R40xC40;
         return;
      case 13:
         this.symbolSize = DataMatrixSymbolSize.R44xC44;
         return;
      case 14:
         this.symbolSize = DataMatrixSymbolSize.R48xC48;
         return;
      case 15:
         this.symbolSize = DataMatrixSymbolSize.R52xC52;
         return;
      case 16:
         this.symbolSize = DataMatrixSymbolSize.R64xC64;
         return;
      case 17:
         this.symbolSize = DataMatrixSymbolSize.R72xC72;
         return;
      case 18:
         this.symbolSize = DataMatrixSymbolSize.R80xC80;
         return;
      case 19:
         this.symbolSize = DataMatrixSymbolSize.R88xC88;
         return;
      case 20:
         this.symbolSize = DataMatrixSymbolSize.R96xC96;
         return;
      case 21:
         this.symbolSize = DataMatrixSymbolSize.R104xC104;
         return;
      case 22:
         this.symbolSize = DataMatrixSymbolSize.R120xC120;
         return;
      case 23:
         this.symbolSize = DataMatrixSymbolSize.R132xC132;
         return;
      case 24:
         this.symbolSize = DataMatrixSymbolSize.R144xC144;
         return;
      case 25:
         this.symbolSize = DataMatrixSymbolSize.R8xC18;
         return;
      case 26:
         this.symbolSize = DataMatrixSymbolSize.R8xC32;
         return;
      case 27:
         this.symbolSize = DataMatrixSymbolSize.R12xC26;
         return;
      case 28:
         this.symbolSize = DataMatrixSymbolSize.R12xC36;
         return;
      case 29:
         this.symbolSize = DataMatrixSymbolSize.R16xC36;
         return;
      case 30:
         this.symbolSize = DataMatrixSymbolSize.R16xC48;
         return;
      default:
      }
   }

   public DataMatrixFunctionCharacter getFunctionCharacter() {
      return this.functionCharacter;
   }

   public void setFunctionCharacter(DataMatrixFunctionCharacter functionCharacter1) {
      this.functionCharacter = functionCharacter1;
   }

   /**
    * Returns the string's characters; a one-character string gets bit value 2 of its character
    * flipped, and other lengths are returned unchanged.
    */
   private static char[] toMaskedChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 2;
      }

      return chars;
   }

   /**
    * XORs each character with a key chosen by its position mod 5 (37, 83, 89, 7, 2 in turn) and
    * returns the interned result; since XOR undoes itself, applying the same keys twice restores
    * the input.
    */
   private static String unmask(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 37;
            break;
         case 1:
            key = 83;
            break;
         case 2:
            key = 89;
            break;
         case 3:
            key = 7;
            break;
         default:
            key = 2;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
