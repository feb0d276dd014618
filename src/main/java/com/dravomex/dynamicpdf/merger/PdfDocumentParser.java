/*
 * Reads a cross-reference stream object from a source and fills a CrossRefTable from it. parse
 * skips the leading bytes up to the first '<' and copies the rest into a byte array. It then walks
 * the dictionary entries into the fields and handler setters, and moves past the keyword and line
 * break that follow. Finally it hands the stream bytes to a reader chosen by typeName and version.
 * The fields written by parseObjects and readVersion are what createReader consumes, so parse must
 * run before getLastOffset is meaningful.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;

class PdfDocumentParser
{
   // Private Members
   private int            firstObject = -1;
   private int            xrefOffset = -1;
   private CrossRefTable  handler;
   private byte[]         data;
   private int            position;
   private PdfArray       dictA = null;
   private PdfArray       dictB = null;
   private PdfNameObject   typeName = null;
   /**
    * Byte count of the stream data; parse clamps it to the bytes left after position.
    */
   private int            chunkSize = -1;
   private int            version = 1;
   private int            count = -1;
   private int            lastOffset = -1;
   /**
    * Message for the MergerException that createReader throws when no reader matches.
    */
   private static final String unsupportedMessage = decodeString(toXorChars(""));
      
   PdfDocumentParser(CrossRefTable table)
   {
      handler = table;
   }
   
   int parse(final RandomAccessSource parsedSource,final DocumentSource sourceType)
   {
      // Several branches below depend only on whether PdfObject.sentinel is zero.
      int maxLineLength = PdfObject.sentinel;
      // Digest Xref stream and top level dictionary.
      parsedSource.skip(6);
      // Reads until a '<' (0x3C) appears or read() returns 0 or -1, so a source with no '<' ends
      // the loop at end of data.
      int next = 0;
      do
      {
         next = parsedSource.read();
      }
      while(next != 0x3C && next > 0);
      // Steps back one byte so offset and the copied data start at the '<' itself.
      parsedSource.seek(parsedSource.getFilePointer() -1);
      int offset = parsedSource.getFilePointer();
      // Load data into heap.
      int length = parsedSource.length() - parsedSource.getFilePointer();
      this.data = new byte[length];
      parsedSource.read(data,0,length);
      // Starts past the two '<' bytes that open the dictionary.
      position = 2;
      skipWhitespace();
      parseObjects(sourceType);
      // parseObjects stops on the first '>', so this skips the closing pair.
      position = position + 2;
      skipWhitespace();
      // Skips five bytes, or six when PdfObject.sentinel is nonzero, which matches the length of
      // the six-letter keyword after a stream dictionary; Resource.resourceCount is bumped only in
      // the nonzero case.
      position = position + 5;
      if (maxLineLength != 0)
      {
         Resource.resourceCount = Resource.resourceCount + 1;
         position++;
      }
      // Skip to the end of the line and past its line break.
      while (data[position] != '\n' && data[position] != '\r')
         position++;
      position++;
      // Consumes a CR LF pair as one line break: after "\r\n" position lands past both bytes,
      // while a lone "\n" costs one byte.
      if (data[position] == '\n' && data[position -1] == '\r')
         position++;
      // Limit the stream length to the bytes remaining in the source.
      if (this.chunkSize > data.length - position)
         this.chunkSize = data.length - position;
      // Test if data[] needs to be refreshed
      // before instantiating Stream reader.
      if (position+this.chunkSize > data.length)
      {
         this.data = new byte[this.chunkSize];
         parsedSource.seek(offset+position);
         parsedSource.read(data,0,this.chunkSize);
         position = 0;
      }
      // The reader starts at data[position], the first byte of the stream content.
      this.createReader(sourceType);
      // Stays -1 when the dictionary held no entry with hash 4401526.
      return this.xrefOffset;
   }

   /**
    * With no typeName an UncompressedStream is used. A typeName with hash 35923684 picks
    * FlateXrefStream for version 1, SubPredictorStream for version 2 and NumberFormatter for
    * version 10 or above. Anything else, such as version 5 or another name, leaves reader null and
    * throws.
    */
   private void createReader(DocumentSource source)
   {
      CrossReferenceStream reader = null;
      if (this.typeName == null)
      {
         reader = new UncompressedStream(data,position,
            chunkSize,firstObject,dictA,dictB);  
      }
      else if (this.typeName.getHash() == 35923684)
      {
         if (this.version >= 10)
            reader = new NumberFormatter(data,position,
               chunkSize,firstObject,dictA,dictB);
         if (this.version == 2)
            reader = new SubPredictorStream(data,position,
               chunkSize,firstObject,dictA,dictB);
         if (this.version == 1)
            reader = new FlateXrefStream(data,position,
               chunkSize,firstObject,dictA,dictB);  
      }
      if (reader != null)
         reader.populateTable(handler);
      else
         throw new MergerException(unsupportedMessage);
   }

   /**
    * Parses one entry per pass starting at position and stores it by header hash; unmatched hashes
    * are ignored. When PdfObject.sentinel is zero each case breaks after its own assignment.
    * Otherwise control falls through into every following case with the same value.
    */
   private void parseObjects(DocumentSource sourceType)
   {
      int maxLineLength = PdfObject.sentinel;
      // Read the entries of the stream dictionary.
      while(data[position] != '>')
      {
         ObjectEntry entry = new ObjectEntry(sourceType,data,position);
         switch (entry.getHeader().getHash())
         {
            case 4914164:
               handler.setRoot((IndirectReference)entry.getValue());
               if (maxLineLength == 0)
                  break;
            case 96088205:
               handler.setEncryptRef(entry.getValue());
               if (maxLineLength == 0)
                   break;
            case 2550191:
               handler.setInfoRef(entry.getValue());
               if (maxLineLength == 0)
                   break;
            case 580:
               handler.setTrailerRef(entry.getValue());
               if (maxLineLength == 0)
                   break;
            case 4401526:
               this.xrefOffset = ((NumberObject)entry.getValue()).getIntValue();
               if (maxLineLength == 0)
                   break;
            case 5152421:
               this.firstObject = ((NumberObject)entry.getValue()).getIntValue();
               if (maxLineLength == 0)
                   break;
            case 163203448:
               dictA = (PdfArray)entry.getValue();
               if (maxLineLength == 0)
                   break;
            case 23:
               dictB = (PdfArray)entry.getValue();
               if (maxLineLength == 0)
                   break;
            case 111594775:
               typeName = (PdfNameObject)entry.getValue();
               if (maxLineLength == 0)
                   break;
            case 211216860:
               this.chunkSize = ((NumberObject)entry.getValue()).getIntValue();
               if (maxLineLength == 0)
                   break;
            case 567551866:
               readVersion((PdfDictionaryObject)entry.getValue());
               if (maxLineLength == 0)
                   break;
            case 407524542:
               lastOffset = ((NumberObject)entry.getValue()).getIntValue();
         }
         // Jumps to the end of the parsed value so the next entry, or the closing '>', starts
         // there.
         position = entry.getValue().getEnd();
      }
   }    
   
   /**
    * Scans the nested dictionary in order, so a later matching entry overwrites version. Hash
    * 62834398 sets count, and also version when PdfObject.sentinel is nonzero.
    */
   private void readVersion(PdfDictionaryObject top)
   {
      int maxLineLength = PdfObject.sentinel;
      // Process dictionary values.
      for (ObjectEntry entry = top.getFirstEntry();entry != null;entry = entry.getNext())
      {
         switch (entry.getHeader().getHash())
         {
            case 62834398:
               this.count = ((NumberObject)entry.getValue()).getIntValue();
               if (maxLineLength != 0)
                  this.version = ((NumberObject)entry.getValue()).getIntValue();
               break;
            case 272962267:
               this.version = ((NumberObject)entry.getValue()).getIntValue(); 
               break;
         }
      }
   }
   
   /**
    * Advances past whitespace and '%' comments up to their line end, recursing so consecutive
    * comment lines are skipped. It expects a non-whitespace byte before the end of data.
    */
   protected void skipWhitespace()
   {
      while(this.isWhitespace())
         position++;
      if (data[position] == '%')
      {
         position++;
         while (data[position] != '\n' && data[position] != '\r') position++;
         skipWhitespace();
      }
   }
   
   /**
    * True when the byte at position is one of the ten PDF delimiter characters.
    */
   protected boolean isDelimiter()
   {
      boolean delimeter = false;
      
      switch (data[position])
      {
         case '(' : delimeter = true; break;
         case ')' : delimeter = true; break;
         case '<' : delimeter = true; break;
         case '>' : delimeter = true; break;
         case '[' : delimeter = true; break;
         case ']' : delimeter = true; break;
         case '{' : delimeter = true; break;
         case '}' : delimeter = true; break;
         case '/' : delimeter = true; break;
         case '%' : delimeter = true; break;
      }
      return delimeter;
   }
   /**
    * True for the six PDF whitespace bytes: NUL, tab, LF, FF, CR and space.
    */
   protected boolean isWhitespace()
   {
      boolean white = false;
         
      switch (data[position])
      {
         case 0 :  white = true; break;   
         case 9 :  white = true; break;
         case 10 : white = true; break;
         case 12 : white = true; break;   
         case 13 : white = true; break;
         case 32 : white = true; break;
      }
      
      return white;        
   }
   
   /**
    * -1 until parseObjects reads the entry with hash 407524542.
    */
   int getLastOffset()
   {
      return this.lastOffset;
   }

   /**
    * Returns the string's characters, altering the character only when the string has exactly one.
    */
   private static char[] toXorChars(final String str)
   {
      char[] clean = str.toCharArray();
      
      if (clean.length == 1)
         clean[0] = (char)(clean[0] ^ 0x2F);

      return clean;
   }
   /**
    * XORs each character in place with one of five values chosen by index modulo 5, then interns
    * the result.
    */
   private static String decodeString(char[] str)
   {
      char[] anchor = str;
      for (int length = str.length, i = 0; i < length; i++)
         anchor[i] = (char)(anchor[i] ^ (i%5 == 0 ? 0x1E : i%5 == 1 ? 0x23 : i%5 == 2 ? 0x5F : i%5 == 3 ? 0x65 : 0x2F));

      return new String(str).intern();
   }
}
