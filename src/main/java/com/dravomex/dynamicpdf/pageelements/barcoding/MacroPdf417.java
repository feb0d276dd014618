/*
 * Splits a byte or string value across a chain of Macro PDF417 symbols and builds the codewords
 * for each one. Each symbol holds the data codewords that fit, a control block with its segment
 * index and file id, and error correction. On the last segment the control block also carries the
 * optional file fields. encodeWithFileId encodes the first segment lazily, when it is drawn,
 * measured or asked for overflow, and creates the Pdf417Encoder and header shared down the chain.
 * getOverflowMacroPdf417 passes both, plus the macro codewords, to the package-private
 * constructor, whose encodeSegment resumes at the encoder's offset. Element 0 of the shared header
 * array is the running segment counter.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.Calendar;

public class MacroPdf417
  extends Pdf417
{
  /**
   * segmentIndex is the number written into this symbol's control block; it starts at 0 and is
   * incremented after encoding, so the first symbol carries 0. The other fields are optional macro
   * fields that are encoded only when they are non-null.
   */
  private int segmentIndex = 0; private String fileName; private int fileId; private String sender; private String address;
  private long fileSize;
  private long checkSum;
  /**
   * Byte offset into value where this segment's data starts; after encoding it is moved to the
   * encoder's offset, which is where the next segment begins.
   */
  private int encodedLength = 0;
  /**
   * Capacity in data codewords for one segment, -1 until encodeWithFileId computes it;
   * continuation segments reuse it through the constructor.
   */
  private int maxCodewords = -1;
  /**
   * Optional-field codewords ending in 922, built once by buildMacroCodewords and appended only to
   * the segment that consumes the last byte.
   */
  private int[] macroCodewords;
  private boolean checkSumEnabled = false;
  private boolean timeStampEnabled = false;
  private boolean fileSizeEnabled = false;
  /**
   * Element 0 holds the segment counter and is never emitted; elements 1 onward are the file id
   * codewords written after the segment index.
   */
  private int[] headerCodewords;
  /**
   * Base-900 file id digits, least significant first, either set directly through setFileId(int[])
   * or derived from fileId on first encode and then reused.
   */
  private int[] fileIdCodewords;
  /**
   * Five strings built at class load by the two helpers below. Entries 0 to 2 are segment-index
   * prefixes chosen by digit count, entry 3 is the message when the layout has no room, and entry
   * 4 is the message for a file id codeword out of range.
   */
  private static String[] messages2 = {decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars(""))};
  
  /**
   * Builds the next segment of a chain. It receives the encoder, header and macro codewords of the
   * previous segment by reference, so encodeSegment's increment of headerCodewords[0] is seen by
   * every segment that shares the array. Encoding happens at once here rather than lazily.
   */
  MacroPdf417(byte[] value, float x, float y, int cols, int rows, float xDimension, int encodedLength, int maxCodewords, Pdf417Encoder pdf417Encoder, int[] headerCodewords, int[] macroCodewords, int paddingCodewords, ErrorCorrection errorCorrectionLevel, Color color, boolean CompactPdf417, float angle, float aspectRatio, boolean hasDimensions, Compaction compaction)
  {
    super(value, x, y, cols, rows, xDimension);
    this.maxCodewords = maxCodewords;
    this.encodedLength = encodedLength;
    this.pdf417Encoder = pdf417Encoder;
    this.headerCodewords = headerCodewords;
    this.macroCodewords = macroCodewords;
    this.paddingCodewords = 0;
    this.compaction = compaction;
    this.errorCorrectionLevel = errorCorrectionLevel;
    setColor(color);
    setCompactPdf417(CompactPdf417);
    setAngle(angle);
    this.aspectRatio = aspectRatio;
    setValidated(hasDimensions);
    encodeSegment();
  }

  
  /**
   * Public constructors leave all encoding to the first call of draw, getSymbolHeight,
   * getSymbolWidth or getOverflowMacroPdf417.
   */
  public MacroPdf417(String value, float x, float y, int cols, float xDimension) {
    super(value, x, y, cols, xDimension);
  }

  
  public MacroPdf417(String value, float x, float y, int cols, int rows, float xDimension) {
    super(value, x, y, cols, rows, xDimension);
  }

  
  public MacroPdf417(byte[] value, float x, float y, int cols, float xDimension) {
    super(value, x, y, cols, xDimension);
  }

  
  public MacroPdf417(byte[] value, float x, float y, int cols, int rows, float xDimension) {
    super(value, x, y, cols, rows, xDimension);
  }

  
  public String getFileName() {
    return this.fileName;
  }

  
  /**
   * Macro field setters only matter before the first encode; once generated, the symbol is not
   * rebuilt from new values by draw or by the size getters.
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  
  public String getSender() {
    return this.sender;
  }

  
  public void setSender(String sender) {
    this.sender = sender;
  }

  
  public String getAddress() {
    return this.address;
  }

  
  public void setAddress(String address) {
    this.address = address;
  }

  
  /**
   * When enabled, the file size field holds the byte length of the whole value, not of this
   * segment.
   */
  public void includeFileSize(boolean includeFileSize) {
    this.fileSizeEnabled = includeFileSize;
  }

  
  /**
   * When enabled, a 16-bit CRC over every byte of value is added as a numeric field.
   */
  public void includeCheckSum(boolean includeCheckSum) {
    this.checkSumEnabled = includeCheckSum;
  }

  
  /**
   * When enabled, the current time in milliseconds is read at encode time, so two encodes of the
   * same value give different codewords.
   */
  public void includeTimeStamp(boolean includeTimeStamp) {
    this.timeStampEnabled = includeTimeStamp;
  }


  
  /**
   * A null encoder means nothing is encoded yet, so the first draw builds the first segment before
   * rendering it.
   */
  public void draw(PageWriter pageWriter) {
    if (this.pdf417Encoder == null) {
      encodeWithFileId();
      drawRotated(pageWriter);
      if (BarCode.switchFlag == 0) {
        return;
      }
    } 
    drawRotated(pageWriter);
  }


  
  /**
   * Encodes on demand so that the inherited height is filled in before it is returned.
   */
  public float getSymbolHeight() {
    if (!isGenerated()) {
      encodeWithFileId();
    }
    return this.height;
  }


  
  /**
   * Width in modules times the x dimension; for example 5 columns give 17*5+69 = 154 modules, or
   * 35+85 = 120 when compact.
   */
  public float getSymbolWidth() {
    if (!isGenerated()) {
      encodeWithFileId();
    }
    if (getCompactPdf417())
    {
      return (35 + 17 * this.cols) * getXDimension();
    }
    return (17 * this.cols + 69) * getXDimension();
  }

  
  public int getFileId() {
    return this.fileId;
  }

  
  /**
   * The number is split into base-900 codewords only at encode time. 0 is replaced by a default,
   * and a negative value yields no file id codewords because the split loop needs a positive
   * number.
   */
  public void setFileId(int fileId) {
    this.fileId = fileId;
  }

  
  /**
   * Each entry must be a valid codeword in 0 to 899; the array is kept by reference and used as
   * the header tail unchanged. fileId is set to -1 so that getFileId no longer reflects a number.
   */
  public void setFileId(int[] fileId) {
    this.fileId = -1;
    int i = 0;
    // with switchFlag set, the first element is checked before the bound test
    for (boolean first = BarCode.switchFlag != 0; first || i < fileId.length; first = false) {
      if (fileId[i] > 899 || fileId[i] < 0) {
        throw new GeneratorException(messages2[4]);
      }
      i++;
    }
    this.fileIdCodewords = fileId;
  }


  
  /**
   * Returns the segment holding the bytes after this one's end offset, or null once the encoder
   * has consumed all of value. The new segment keeps this symbol's position.
   */
  public MacroPdf417 getOverflowMacroPdf417() {
    if (!isGenerated()) {
      encodeWithFileId();
      if (this.pdf417Encoder.getOffset() < this.value.length)
        return new MacroPdf417(this.value, getX(), getY(), this.cols, this.rows, getXDimension(), this.pdf417Encoder.getOffset(), this.maxCodewords, this.pdf417Encoder, this.headerCodewords, this.macroCodewords, this.paddingCodewords, this.errorCorrectionLevel, getColor(), getCompactPdf417(), getAngle(), this.aspectRatio, isValidated(), getCompaction());
    } else {
      if (this.pdf417Encoder.getOffset() < this.value.length) {
        return new MacroPdf417(this.value, getX(), getY(), this.cols, this.rows, getXDimension(), this.pdf417Encoder
            .getOffset(), this.maxCodewords, this.pdf417Encoder, this.headerCodewords, this.macroCodewords, this.paddingCodewords, this.errorCorrectionLevel, getColor(), getCompactPdf417(), getAngle(), this.aspectRatio, isValidated(), getCompaction());
      }
    } 
    return null;
  }
  
  /**
   * Same as the overload above, but places the continuation segment at the given coordinates.
   */
  public MacroPdf417 getOverflowMacroPdf417(float x, float y) {
    if (!isGenerated()) {
      encodeWithFileId();
      if (this.pdf417Encoder.getOffset() < this.value.length)
        return new MacroPdf417(this.value, x, y, this.cols, this.rows, getXDimension(), this.pdf417Encoder
            .getOffset(), this.maxCodewords, this.pdf417Encoder, this.headerCodewords, this.macroCodewords, this.paddingCodewords, this.errorCorrectionLevel, getColor(), getCompactPdf417(), getAngle(), this.aspectRatio, isValidated(), getCompaction());
    } else {
      if (this.pdf417Encoder.getOffset() < this.value.length) {
        return new MacroPdf417(this.value, x, y, this.cols, this.rows, getXDimension(), this.pdf417Encoder
            .getOffset(), this.maxCodewords, this.pdf417Encoder, this.headerCodewords, this.macroCodewords, this.paddingCodewords, this.errorCorrectionLevel, getColor(), getCompactPdf417(), getAngle(), this.aspectRatio, isValidated(), getCompaction());
      }
    } 
    return null;
  }


  
  /**
   * Encodes a continuation segment from encodedLength with the shared encoder and capacity. Unlike
   * encodeWithFileId, it reads the segment index from headerCodewords[0] and does not rebuild the
   * header or macro fields.
   */
  private void encodeSegment() {
    int switchFlag = BarCode.switchFlag;
    this.segmentIndex = this.headerCodewords[0];
    String segmentIndexStr = String.valueOf(this.segmentIndex);
    // prefix the segment index according to its length; with switchFlag set the later checks still run
    pad: {
      if (segmentIndexStr.length() == 1) {
        segmentIndexStr = messages2[2].concat(segmentIndexStr);
        if (switchFlag == 0) {
          break pad;
        }
      }
      if (segmentIndexStr.length() == 2) {
        segmentIndexStr = messages2[1].concat(segmentIndexStr);
        if (switchFlag == 0) {
          break pad;
        }
      } 
      if (segmentIndexStr.length() == 3) {
        segmentIndexStr = messages2[0].concat(segmentIndexStr);
      }
    }
    // Advances the shared counter, so a chain numbers its segments 0, 1, 2 and so on; this segment
    // has already taken its own number from the string above.
    this.headerCodewords[0] = ++this.segmentIndex;
    int[] segmentIndexCodewords = (new NumericCompactor()).encodeNumeric(segmentIndexStr.getBytes());
    int[] segmentCodewords = new int[1 + segmentIndexCodewords.length];
    segmentCodewords[0] = 928;
    System.arraycopy(segmentIndexCodewords, 0, segmentCodewords, 1, segmentIndexCodewords.length);
    // headerCodewords[0] is the counter and is not emitted, hence the -1. For example, 3 segment
    // codewords and a 4-element header give 6 control-block codewords.
    int minCodewords = segmentCodewords.length + this.headerCodewords.length - 1;
    if (this.errorCorrectionLevel == ErrorCorrection.AUTO) {
      this.errorCorrectionLevel = selectErrorCorrection(-1);
    }
    this.eccLevel = this.errorCorrectionLevel.getValue();
    // Error correction count doubles with each level: level 2 gives 2^3 = 8 codewords.
    this.eccCount = (int)Math.pow(2.0D, (this.eccLevel + 1));
    if (this.cols != -1 && this.rows != -1 && isValidated()) {
      // Room for the macro fields is reserved before the data is encoded. It is removed below if
      // data remains for another segment, since only the last segment carries those fields.
      this.dataCount = minCodewords + this.macroCodewords.length;
      validateLayout();
      this.codeWords = this.pdf417Encoder.encodeRange(this.encodedLength, this.maxCodewords);
      this.dataCount += this.codeWords.length;
      if (this.pdf417Encoder.getOffset() != this.value.length) {
        this.dataCount -= this.macroCodewords.length;
      }
      // The symbol is filled with 900 padding. For example, 10x20 = 200 cells with 150 data
      // codewords and 8 error correction codewords leave 200-(1+150+8) = 41 pads.
      this.paddingCodewords = this.cols * this.rows - (1 + this.dataCount + this.eccCount);
      if (this.paddingCodewords < 0) {
        throw new GeneratorException(messages2[3]);
      }
    } else {
      this.codeWords = this.pdf417Encoder.encodeRange(this.encodedLength, this.maxCodewords);
      // Data that fills the whole capacity means more segments may follow, so the macro fields are
      // left out of the count.
      if (this.maxCodewords == this.codeWords.length) {
        this.dataCount = minCodewords + this.codeWords.length;
        if (switchFlag != 0) {
          this.dataCount = minCodewords + this.codeWords.length + this.macroCodewords.length;
          this.paddingCodewords += 896 - (this.dataCount + this.eccCount + 1);
        } 
      } else {
        this.dataCount = minCodewords + this.codeWords.length + this.macroCodewords.length;
        this.paddingCodewords += 896 - (this.dataCount + this.eccCount + 1);
      } 
      // With an aspect ratio, the layout is derived from it; otherwise a fixed column count is
      // honoured.
      if (this.aspectRatio != -1.0F) {
        layoutFromAspectRatio();
        if (switchFlag != 0 && this.cols != -1) {
          layoutFixedColumns();
        }
      } else if (this.cols != -1) {
        layoutFixedColumns();
      }
    } 
    setGenerated(true);
    // The length descriptor counts itself, the data, the padding and the control block, but not
    // error correction. For example, 100 data, 10 pads and 5 control codewords give 116.
    this.symbolLengthDescriptor = 1 + this.dataCount + this.paddingCodewords;
    this.codeWordss = new int[1 + this.codeWords.length + this.paddingCodewords];
    int index = 0;
    this.codeWordss[index] = this.symbolLengthDescriptor;
    index++;
    System.arraycopy(this.codeWords, 0, this.codeWordss, index, this.codeWords.length);
    index += this.codeWords.length;
    // with switchFlag set, each of the following loops runs its first pass before testing the bound
    for (boolean first = switchFlag != 0; first || index < this.codeWordss.length; first = false) {
      this.codeWordss[index] = 900;
      index++;
    }
    int[] tempCodewords = new int[this.codeWordss.length + segmentCodewords.length];
    System.arraycopy(this.codeWordss, 0, tempCodewords, 0, this.codeWordss.length);
    int i = 0;
    int j = this.codeWordss.length;
    for (boolean first = switchFlag != 0; first || j < tempCodewords.length; first = false) {
      tempCodewords[j] = segmentCodewords[i++];
      j++;
    } 
    this.codeWordss = tempCodewords;

    
    int[] tempHeaderCodewords = new int[this.codeWordss.length + this.headerCodewords.length - 1];
    System.arraycopy(this.codeWordss, 0, tempHeaderCodewords, 0, this.codeWordss.length);
    int k = 1;
    int m = this.codeWordss.length;
    for (boolean first = switchFlag != 0; first || m < tempHeaderCodewords.length; first = false) {
      tempHeaderCodewords[m] = this.headerCodewords[k++];
      m++;
    } 
    this.codeWordss = tempHeaderCodewords;
    
    if (this.pdf417Encoder.getOffset() == this.value.length) {
      int[] tempMacroCodewords = new int[this.codeWordss.length + this.macroCodewords.length];
      System.arraycopy(this.codeWordss, 0, tempMacroCodewords, 0, this.codeWordss.length);
      int src = 0;
      int n = this.codeWordss.length;
      for (boolean first = switchFlag != 0; first || n < tempMacroCodewords.length; first = false) {
        tempMacroCodewords[n] = this.macroCodewords[src++];
        n++;
      } 
      this.codeWordss = tempMacroCodewords;
    }
    // Error correction is computed over everything assembled so far, so the control block and
    // macro fields are covered.
    this.errorCorrections = ErrorCorrectionEncoder.encode(this.codeWordss, this.errorCorrectionLevel);
    int[] tempErrorCorrectionCodewords = new int[this.codeWordss.length + this.errorCorrections.length];
    System.arraycopy(this.codeWordss, 0, tempErrorCorrectionCodewords, 0, this.codeWordss.length);
    int offset = this.errorCorrections.length;
    int pos = this.codeWordss.length;
    // error correction codewords are appended in reverse order
    for (boolean first = switchFlag != 0; first || pos < tempErrorCorrectionCodewords.length; first = false) {
      tempErrorCorrectionCodewords[pos] = this.errorCorrections[--offset];
      pos++;
    }
    
    this.codeWordss = tempErrorCorrectionCodewords;
    // Records where this segment stopped, which is the start offset a later overflow call will
    // use.
    this.encodedLength = this.pdf417Encoder.getOffset();
  }


  
  /**
   * Encodes the first segment. It derives the file id, builds the macro fields, creates a fresh
   * encoder over value and fixes the per-segment capacity that continuation segments reuse.
   */
  private void encodeWithFileId() {
    int switchFlag = BarCode.switchFlag;
    String segmentStr = String.valueOf(this.segmentIndex);
    // prefix the segment index according to its length; with switchFlag set the later checks still run
    pad: {
      if (segmentStr.length() == 1) {
        segmentStr = messages2[2].concat(segmentStr);
        if (switchFlag == 0) {
          break pad;
        }
      }
      if (segmentStr.length() == 2) {
        segmentStr = messages2[1].concat(segmentStr);
        if (switchFlag == 0) {
          break pad;
        }
      } 
      if (segmentStr.length() == 3) {
        segmentStr = messages2[0].concat(segmentStr);
      }
    }
    // The prefixed index is numeric-compacted and preceded by 928, which opens the Macro PDF417
    // control block.
    int[] segmentCodewords = (new NumericCompactor()).encodeNumeric(segmentStr.getBytes());
    int[] headerSegmentCodewords = new int[1 + segmentCodewords.length];
    headerSegmentCodewords[0] = 928;
    System.arraycopy(segmentCodewords, 0, headerSegmentCodewords, 1, segmentCodewords.length);
    this.fileId = getFileId();
    int fileIdLen = 0;
    if (this.fileIdCodewords == null) {
      // Four slots suffice, since 900^3 is below the largest int and 900^4 is above it.
      this.fileIdCodewords = new int[4];
      // a file id of 0 is replaced by a fixed default before it is split into base-900 codewords
      if (this.fileId == 0) {
        this.fileId = 44444444;
      }
      // Base-900 split, least significant first; 1000 gives 1000%900 = 100 and then 1, so [100,
      // 1]. The division consumes the field itself, which ends at 0.
      while (this.fileId > 0) {
        int fid = this.fileId % 900;
        this.fileId /= 900;
        this.fileIdCodewords[fileIdLen++] = fid;
      }
    } else {
      fileIdLen = this.fileIdCodewords.length;
    } 
    this.headerCodewords = new int[fileIdLen + 1];
    // The counter goes into slot 0 after increment, so the first continuation segment reads 1 as
    // its index.
    this.headerCodewords[0] = ++this.segmentIndex;
    System.arraycopy(this.fileIdCodewords, 0, this.headerCodewords, 1, fileIdLen);
    int minCodewords = headerSegmentCodewords.length + this.headerCodewords.length - 1;
    // Builds the optional fields before the layout is sized, because their length is reserved in
    // the fixed-size branch.
    buildMacroCodewords();
    if (this.errorCorrectionLevel == ErrorCorrection.AUTO) {
      this.errorCorrectionLevel = selectErrorCorrection(-1);
    }
    this.eccLevel = this.errorCorrectionLevel.getValue();
    this.eccCount = (int)Math.pow(2.0D, (this.eccLevel + 1));

    
    if (this.cols != -1 && this.rows != -1) {
      this.dataCount = minCodewords + this.macroCodewords.length;
      validateLayout();
      // Capacity is the cells left after the length descriptor, control block, reserved macro
      // fields and error correction.
      this.maxCodewords = this.cols * this.rows - (this.dataCount + this.eccCount + 1);
      this.pdf417Encoder = new Pdf417Encoder(this.value, this.compaction);
      this.codeWords = this.pdf417Encoder.encodeRange(this.encodedLength, this.maxCodewords);
      this.dataCount += this.codeWords.length;
      // If data remains beyond this segment, the reserved macro room is given back because those
      // fields go only on the last segment.
      if (this.pdf417Encoder.getOffset() != this.value.length) {
        this.dataCount -= this.macroCodewords.length;
      }
      this.paddingCodewords = this.cols * this.rows - (1 + this.dataCount + this.eccCount);
      if (this.paddingCodewords < 0) {
        throw new GeneratorException(messages2[3]);
      }
    } else {
      // Without a fixed size, the capacity is measured against a budget of 896 codewords minus the
      // length descriptor, the control block and error correction.
      this.maxCodewords = 896 - (1 + minCodewords + this.eccCount);
      this.pdf417Encoder = new Pdf417Encoder(this.value, this.compaction);
      this.codeWords = this.pdf417Encoder.encodeRange(this.encodedLength, this.maxCodewords);
      if (this.maxCodewords == this.codeWords.length) {
        this.dataCount = minCodewords + this.codeWords.length;
        if (switchFlag != 0) {
          this.dataCount = minCodewords + this.codeWords.length + this.macroCodewords.length;
          this.paddingCodewords += 896 - (this.dataCount + this.eccCount + 1);
        } 
      } else {
        this.dataCount = minCodewords + this.codeWords.length + this.macroCodewords.length;
        this.paddingCodewords += 896 - (this.dataCount + this.eccCount + 1);
      } 
      if (this.aspectRatio != -1.0F) {
        layoutFromAspectRatio();
        if (switchFlag != 0 && this.cols != -1) {
          layoutFixedColumns();
        }
      } else if (this.cols != -1) {
        layoutFixedColumns();
      }
    } 
    setGenerated(true);
    this.symbolLengthDescriptor = 1 + this.dataCount + this.paddingCodewords;
    this.codeWordss = new int[1 + this.codeWords.length + this.paddingCodewords];
    int index = 0;
    this.codeWordss[index] = this.symbolLengthDescriptor;
    index++;
    System.arraycopy(this.codeWords, 0, this.codeWordss, index, this.codeWords.length);
    index += this.codeWords.length;
    // with switchFlag set, each of the following loops runs its first pass before testing the bound
    for (boolean first = switchFlag != 0; first || index < this.codeWordss.length; first = false) {
      this.codeWordss[index] = 900;
      index++;
    }
    int[] tempCodewords = new int[this.codeWordss.length + headerSegmentCodewords.length];
    System.arraycopy(this.codeWordss, 0, tempCodewords, 0, this.codeWordss.length);
    int i = 0;
    int j = this.codeWordss.length;
    for (boolean first = switchFlag != 0; first || j < tempCodewords.length; first = false) {
      tempCodewords[j] = headerSegmentCodewords[i++];
      j++;
    } 
    this.codeWordss = tempCodewords;
    
    int[] tempHeaderCodewords = new int[this.codeWordss.length + this.headerCodewords.length - 1];
    System.arraycopy(this.codeWordss, 0, tempHeaderCodewords, 0, this.codeWordss.length);
    int k = 1;
    int m = this.codeWordss.length;
    for (boolean first = switchFlag != 0; first || m < tempHeaderCodewords.length; first = false) {
      tempHeaderCodewords[m] = this.headerCodewords[k++];
      m++;
    } 
    this.codeWordss = tempHeaderCodewords;
    
    // The optional fields and the closing 922 are appended only when this segment consumes the
    // last byte of value.
    if (this.pdf417Encoder.getOffset() == this.value.length) {
      int[] tempMacroCodewords = new int[this.codeWordss.length + this.macroCodewords.length];
      System.arraycopy(this.codeWordss, 0, tempMacroCodewords, 0, this.codeWordss.length);
      int src = 0;
      int n = this.codeWordss.length;
      for (boolean first = switchFlag != 0; first || n < tempMacroCodewords.length; first = false) {
        tempMacroCodewords[n] = this.macroCodewords[src++];
        n++;
      } 
      this.codeWordss = tempMacroCodewords;
    } 
    this.errorCorrections = ErrorCorrectionEncoder.encode(this.codeWordss, this.errorCorrectionLevel);
    int[] tempErrorCorrectionCodewords = new int[this.codeWordss.length + this.errorCorrections.length];
    System.arraycopy(this.codeWordss, 0, tempErrorCorrectionCodewords, 0, this.codeWordss.length);
    int offset = this.errorCorrections.length;
    int pos = this.codeWordss.length;
    // error correction codewords are appended in reverse order
    for (boolean first = switchFlag != 0; first || pos < tempErrorCorrectionCodewords.length; first = false) {
      tempErrorCorrectionCodewords[pos] = this.errorCorrections[--offset];
      pos++;
    }
    
    this.codeWordss = tempErrorCorrectionCodewords;
    this.encodedLength = this.pdf417Encoder.getOffset();
  }



  
  /**
   * Builds the macro fields in a fixed order: file name, time stamp, sender, address, file size
   * and checksum. Each present field is written as 923, a field number, then its codewords; the
   * block ends with 922. Text fields are byte-compacted with the platform default charset, and
   * numbers are numeric-compacted. All fields together must fit in the 512-slot scratch array, or
   * a write goes out of bounds.
   */
  private int buildMacroCodewords() {
    int switchFlag = BarCode.switchFlag;
    int index = 0;
    int i = 0;
    
    NumericCompactor numericCompactor = new NumericCompactor();
    ByteCompaction byteCompactor = new ByteCompaction();
    this.macroCodewords = new int[512];
    
    // with switchFlag set, each copy loop below runs its first pass before testing the bound
    if (this.fileName != null) {
      int[] fileNameCodewords = byteCompactor.encodeBytes(this.fileName.getBytes());
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 0;
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + fileNameCodewords.length; first = false) {
        this.macroCodewords[m] = fileNameCodewords[i++];
        m++;
      } 
      // i now equals the number of codewords copied, so index moves past them and i is reset for
      // the next field.
      index += i;
      i = 0;
    } 
    if (this.timeStampEnabled) {
      int[] timeStampCodewords = numericCompactor.encodeNumeric(String.valueOf(Calendar.getInstance().getTimeInMillis()).getBytes());
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 2;
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + timeStampCodewords.length; first = false) {
        this.macroCodewords[m] = timeStampCodewords[i++];
        m++;
      } 
      index += i;
      i = 0;
    } 
    if (this.sender != null) {
      int[] senderCodewords = byteCompactor.encodeBytes(this.sender.getBytes());
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 3;
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + senderCodewords.length; first = false) {
        this.macroCodewords[m] = senderCodewords[i++];
        m++;
      } 
      index += i;
      i = 0;
    } 
    if (this.address != null) {
      int[] addressCodewords = byteCompactor.encodeBytes(this.address.getBytes());
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 4;
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + addressCodewords.length; first = false) {
        this.macroCodewords[m] = addressCodewords[i++];
        m++;
      } 
      index += i;
      i = 0;
    } 
    
    if (this.fileSizeEnabled) {
      
      this.fileSize = this.value.length;
      
      int[] fileSizeCodewords = numericCompactor.encodeNumeric(String.valueOf(this.fileSize).getBytes());
      
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 5;
      
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + fileSizeCodewords.length; first = false) {
        this.macroCodewords[m] = fileSizeCodewords[i++];
        m++;
      }
      index += i;
      i = 0;
    } 


    
    if (this.checkSumEnabled) {
      
      // CRC-CCITT (polynomial 0x1021) over the data, most significant bit first
      short crc = -1;
      // The CRC register starts at all ones (short -1).
      int pos = 0;
      
      for (boolean first = switchFlag != 0; first || pos < this.value.length; first = false) {
        byte b = this.value[pos];
        int bit = 0;
        for (boolean firstBit = switchFlag != 0; firstBit || bit < 8; firstBit = false) {
          // The feedback bit is the register's top bit XOR the current data bit, taken from bit 7
          // downward.
          int topBit = (crc >> 15 & 1) == 1 ? 1 : 0;
          int dataBit = (b >> 7 - bit & 1) == 1 ? 1 : 0;
          crc <<= 1;
          if ((topBit ^ dataBit) != 0) {
            crc ^= 0x1021;
          }
          bit++;
        }
        pos++;
      }
      // The mask drops the sign extension of the short, giving an unsigned value from 0 to 65535
      // before it is turned into digits.
      this.checkSum = crc & 0xFFFF;
      
      int[] checkSumCodewords = numericCompactor.encodeNumeric(String.valueOf(this.checkSum).getBytes());
      
      this.macroCodewords[index++] = 923;
      this.macroCodewords[index++] = 6;

      
      int m = index;
      for (boolean first = switchFlag != 0; first || m < index + checkSumCodewords.length; first = false) {
        this.macroCodewords[m] = checkSumCodewords[i++];
        m++;
      }
      index += i;
    } 
    this.macroCodewords[index++] = 922;
    
    // Trims the scratch array to the codewords actually written.
    int[] buffer = new int[index];
    System.arraycopy(this.macroCodewords, 0, buffer, 0, index);
    this.macroCodewords = buffer;
    
    return this.macroCodewords.length;
  }
  
  /**
   * Only a one-character input is changed, by XOR with a constant; the array is returned as is for
   * other lengths.
   */
  private static char[] stringToChars(String aString) {
    char[] charArray = aString.toCharArray();
    if (charArray.length == 1) charArray[0] = (char)(charArray[0] ^ 0x4E); 
    return charArray;
  }
  /**
   * XORs each character with a key that cycles every five positions. This changes the passed array
   * in place, and the result is interned.
   */
  private static String decodeChars(char[] charArray) {
    
    int len = charArray.length;
    char[] chrResult = charArray;
    
    for (int i = 0; len > i; i++) {
      
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 78;
          break;
      } 
      chrResult[i] = (char)(chrResult[i] ^ key);
    } 
    return (new String(chrResult)).intern();
  }
}
