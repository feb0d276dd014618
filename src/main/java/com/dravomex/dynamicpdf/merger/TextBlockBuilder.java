/*
 * Assembles plain text for each TextLine from its TextState segments, using fonts loaded from a
 * resource dictionary. Those fonts decode each segment's bytes and supply ascent, descent and
 * leading. setReferences must run first to fill fonts, which maps names to readers, and fontKeys,
 * which maps entry name plus generation to those names. buildText looks a segment's font up by
 * font name plus line index, so it finds one only when the index equals the stored generation. It
 * then chooses a space, a newline or nothing between segments from positions computed by
 * computeLeading and appendSeparator. Many branches depend on whether PdfDocument.branchFlag is
 * zero.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

import java.util.Hashtable;

class TextBlockBuilder
{
   // Class Members
   private TextLine[]   lines = null;
   private String[]     refNames = null;
   /**
    * Values are cast to ByteEncoding for getFont and decodeText.
    */
   private Hashtable    fonts = new Hashtable();
   /**
    * Keeps the first mapping for each entry name plus generation.
    */
   private Hashtable    fontKeys = new Hashtable();
   private int          generation = 0;
   /**
    * Five type names that loadFonts compares against a font dictionary's type.
    */
   private static final String[] fontTypes = {decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars(""))};
   
   /**
    * Pre-creates size empty lines, so valid indexes for getLine and buildText run from 0 to
    * size-1.
    */
   TextBlockBuilder(int size)
   {
      lines =  new TextLine[size];
      for (int i = 0;i < size;i++)
         lines[i] = new TextLine();        
   }
   
   /**
    * Fonts and generation change only when dict is non-null, but names is stored either way.
    */
   void setReferences(String[] names,PdfDictionaryObject dict,ObjectContext context,int gen)
   {
      if (dict != null)
      {
         this.generation = gen;
         this.loadFonts(dict,context,names);
      }
      refNames = names;
   }
   
   String buildText(int line)
   {
      int maxLineLength = PdfDocument.branchFlag;
      // value and the two prior metrics come from the last segment whose decoded word was
      // non-empty.
      float value = 0;
      float priorAscent = 0;
      float priorDescent = 0;
      float prev = Float.MIN_VALUE;
      StringBuffer buffer = new StringBuffer();
      for (int i = 0;i < lines[line].getStates().size();i++)
      {
         String word = null;
         float ascent = 0;
         float descent = 0;  
         float leading = 0;
         TextState state = (TextState)lines[line].getStates().get(i);
         float ld = Float.MIN_VALUE;
         ld = state.getMinWidthValue();
         String key = state.getFontName() + "" + String.valueOf(line);
         if (this.fontKeys.get(key) != null)
         {
            // Falls back to a height of 12 when the state's height is 1 or less.
            float height = 12f;
            if (state.getHeight() > 1)
               height = state.getHeight();
            Font font = ((ByteEncoding)this.fonts.get(this.fontKeys.get(key))).getFont();
            ascent = font.getAscender(height);
            descent = font.getDescender(height);
            leading = font.getDefaultLeading(height);
            if (this.fonts.get(this.fontKeys.get(key)) != null)
               word= ((ByteEncoding)this.fonts.get(this.fontKeys.get(key))).decodeText(state);
         }
         // Float.MIN_VALUE stands for "no position" throughout these methods.
         float ad = this.computeLeading(ld,value,leading,state);
         boolean checkSpacing = true;
         // An INHERIT state adds nothing here. A TRUE state resets ad to value minus leading and
         // appends a newline. FALSE, and TRUE when branchFlag is nonzero, also appends a space.
         // With branchFlag zero, checkSpacing then goes false, so the later spacing test is
         // skipped.
         if (state.getInherit() != InheritableBoolean.INHERIT)
         {
            if (state.getInherit() == InheritableBoolean.TRUE)
            {
               ad = value - leading;
               buffer.append("\n");
               checkSpacing = maxLineLength != 0;
            }
            if (checkSpacing)
            {
               buffer.append(' ');
               checkSpacing = maxLineLength != 0;
            }
         }
         // From the second segment on, a real position different from value goes to
         // appendSeparator; otherwise a plain space is used.
         if (checkSpacing && i > 0)
         {
            if (ad != Float.MIN_VALUE && value != ad)
            {
               if (this.fontKeys.get(key) != null && this.fonts.get(this.fontKeys.get(key)) != null) 
               {
                  this.appendSeparator(ad,word,value,priorAscent,priorDescent,state,key,buffer);
                  if (maxLineLength != 0)
                     buffer.append(' ');
               }
            }
            else
            {
               buffer.append(' ');
            }
         }
         // A segment whose font is not found adds no text, and an empty word leaves value and the
         // prior metrics unchanged.
         if (this.fontKeys.get(key) != null && this.fonts.get(this.fontKeys.get(key)) != null) 
         {
            buffer.append(word);
            if (!word.equals(""))
            {
               if (ad != Float.MIN_VALUE && ad != 0)
               {
                  value = ad;
               }
               priorAscent = ascent;
               priorDescent = descent;
            }
         }
      }
      return buffer.toString();
   }
   
   TextLine getLine(int index)
   {
      return lines[index];
   }
   
   /**
    * MIN_VALUE input is returned unchanged. A bold state shifts input by leading or by the minimum
    * height; with branchFlag zero only the first matching shift applies. Example: bold, minimum
    * height unset, input -5, leading 2 gives -7. An italic state then adds oldLeading, or returns
    * oldLeading outright when the minimum width is unset.
    */
   private float computeLeading(float input,float oldLeading,float leading,TextState state)
   {
      int first = PdfDocument.branchFlag;
      adjust:
      if (state.isBold())
      {
         if (state.getMinHeight() != Float.MIN_VALUE)
         {
            if (input > 0 && state.getMinHeight() == -1)
            {
               if (input == Float.MIN_VALUE)
                  return input;
               input = input - leading;
               if (first == 0)
                  break adjust;
            }
            if (input == Float.MIN_VALUE)
               return input; 
            input = input - state.getMinHeight();
            if (first == 0)
               break adjust;
         }
         if (input < 0)
         {
            if (input == Float.MIN_VALUE)
               return input;
            input = input - leading;
            if (first == 0)
               break adjust;
         }
         if (input == Float.MIN_VALUE)
            return input;
         input = input + leading;
      }
      if (state.isItalic())
      {
         if (state.getMinWidthValue() != Float.MIN_VALUE)
            input = input  + oldLeading;
         else
            input = oldLeading;
      }
      return input;
   }
   
   /**
    * Runs three tests, and each passing one appends a space unless the buffer already ends in one.
    * With branchFlag zero the first pass returns; otherwise later tests run too. Example: ad 90
    * and ascent 10 give a center of 94.5, rounded to 95; with value 88, descent 2 and a smaller
    * prior ascent, 90 ≤ 95 and 4.5 ≤ 10 pass. A non-empty word that reaches the end gets a
    * newline.
    */
   private void appendSeparator(float ad,String word,float value, float priorAscent, float priorDescent, TextState state,String key, StringBuffer buffer)
   {
      int maxLineLength = PdfDocument.branchFlag;
      float height = 12f;
      if (state.getHeight() > 1)
         height = state.getHeight();
      float ascent = ((ByteEncoding)fonts.get(this.fontKeys.get(key))).getFont().getAscender(height);
      float descent = ((ByteEncoding)fonts.get(this.fontKeys.get(key))).getFont().getDescender(height);
      float center = ad+ascent*.45f;
      // No position, or the same line as the prior segment.
      if (ad == 0 || (int)ad == (int)value)
      {
         // Reads the last character, so the buffer must hold at least one character here.
         if (buffer.charAt(buffer.length()-1) == ' ')
            return;
         buffer.append(' ');
         if (maxLineLength == 0)
            return;
      }
      // Check if the current segment's center lies
      // near the prior segment's position.
      if (ascent >  priorAscent && 
         (int)(value+descent) <= Math.round(center) && 
         (center-(value+descent)) <= ascent)
      {
         if (buffer.charAt(buffer.length()-1) == ' ')
            return;
         buffer.append(' ');
         if (maxLineLength == 0)
            return;
      }
      // Check if the current segment lies within
      // the prior segment's ascent.
      if (value < ad && 
         (int)(value + priorAscent) >= (int)ad &&
         (int)(ad + descent) <=  (int)(value + priorAscent))
      {
         if (buffer.charAt(buffer.length()-1) == ' ')
            return;
         buffer.append(' ');
         if (maxLineLength == 0)
            return;
      }
      // Check if the segments overlap by half
      // of the descent or ascent.
      if (value > ad && 
         ((int)(value+priorDescent/2.0f) <= (int)ad ||
         (int)(ad + ascent/2.0f) >= (int)value))
      {
         if (buffer.charAt(buffer.length()-1) == ' ')
            return;
         buffer.append(' ');
         if (maxLineLength == 0)
            return;
      } 
      if (!word.equals("") || word.equals(" ") && state.getText() != null)
         buffer.append("\n");
   }
   
   /**
    * Takes the next value of names for each entry whose value is a reference; other entries
    * consume no name. names therefore needs at least as many elements as there are reference
    * entries. The first subentry with hash 332800284 gives the type, which must exist because it
    * is compared against fontTypes. When branchFlag is nonzero the later comparisons still run,
    * and a later match replaces the stored reader.
    */
   private void loadFonts(PdfDictionaryObject dict,ObjectContext context,String[] names)
   {
      int maxLineLength = PdfDocument.branchFlag;
      // Loop through the font entries of the resource dictionary
      // and populate the font map.
      PdfDictionaryObject fontDict = null;
      String key = null;
      int count = 0;
      for (ObjectEntry entry = dict.getFirstEntry();
         entry != null;entry = entry.getNext())
      {
         fontDict = null;
         if (entry.getValue().getType() == ObjectType.REFERENCEOBJECT)
         {
            fontDict = (PdfDictionaryObject)entry.getValue().resolve(context);
            key = names[count];
            count = count + 1;
         }
         if (fontDict != null)
         {
            String type = null;
            // A name already in fonts reuses its reader and only gains a fontKeys mapping.
            if (!this.fonts.containsKey(key))
            {
               for (ObjectEntry subEntry = fontDict.getFirstEntry();
                  subEntry != null; subEntry = subEntry.getNext())
               {
                  switch (subEntry.getHeader().getHash())
                  {
                     case 332800284:
                        type = ((PdfNameObject)subEntry.getValue()).getName();
                        break;  
                  }
                  if (type != null)
                     break;
               }
               types:
               {
                  if (type.equals(fontTypes[4])||type.equals(fontTypes[2]))
                  {
                     Type1FontReader reader = new Type1FontReader();
                     reader.loadFontDictionary(context,entry);
                     this.fonts.put(key,reader);
                     if (maxLineLength == 0)
                        break types;
                  }
                  if (type.equals(fontTypes[3]))
                  {
                     TrueTypeFontReader reader = new TrueTypeFontReader();
                     reader.loadFontDictionary(context,entry);
                     this.fonts.put(key,reader);
                     if (maxLineLength == 0)
                        break types;
                  }
                  if (type.equals(fontTypes[1]))
                  {
                     FontEncodingReader reader = new FontEncodingReader();
                     reader.readFontDictionary(context, entry);
                     this.fonts.put(key,reader);
                     if (maxLineLength == 0)
                        break types;
                  }
                  if (type.equals(fontTypes[0]))
                  {
                     FontMerger reader = new FontMerger();
                     reader.readFontDict(context, entry);
                     this.fonts.put(key,reader);
                  }
               }
            }
            if (!this.fontKeys.containsKey(entry.getHeader().getName() + "" + String.valueOf(generation)))
               this.fontKeys.put(entry.getHeader().getName() + "" + String.valueOf(generation),key);
         }      
      }
   }    
   
   /**
    * Returns the string's characters, altering the character only when the string has exactly one.
    */
   private static char[] toXorChars(final String str)
   {
      char[] clean = str.toCharArray();
      
      if (clean.length == 1)
         clean[0] = (char)(clean[0] ^ 0x1);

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
         anchor[i] = (char)(anchor[i] ^ (i%5 == 0 ? 0x4 : i%5 == 1 ? 0xB : i%5 == 2 ? 0x56 : i%5 == 3 ? 0x6C : 0x1));
 
      return new String(str).intern();
   }
}
