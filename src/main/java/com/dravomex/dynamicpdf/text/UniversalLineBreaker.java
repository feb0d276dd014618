package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public class UniversalLineBreaker extends LineBreaker 
{
  /**
  * Gets a TextLineList built form the specified characters.
  *
  * @param charArray The char[] of characters.
  * @param start A 0 based index indicating the first character of the string to process.
  * @param end Index of last character in string to process.
  * @param width The maximum line width.
  * @param height The maximum line height.
  * @param font The font to use.
  * @param fontSize The size of the text.
  * @return A new TextLineList for the characters.
  */
  public TextLineList getLines(char[] charArray, int start, int end, float width, float height, Font font, float fontSize) 
  {
      return new UniversalTextLineList(charArray, start, end, width, height, font, fontSize);
  }

  /**
   * Returns a clone of the specified <code>TextLineList</code>.
   *
   * @param original The original <code>TextLineList</code>.
   * @return A cloned <code>TextLineList</code>.
   */
  public TextLineList getLines(TextLineList original)
  {
    return new UniversalTextLineList(original);
  }

  /**
  * Gets a TextLineList built form the specified characters and the first line indent.
  *
  * @param charArray The char[] of characters.
  * @param start A 0 based index indicating the first character of the string to process.
  * @param end Index of last character in string to process.
  * @param width The maximum line width.
  * @param height The maximum line height.
  * @param font The font to use.
  * @param fontSize The size of the text.
  * @param firstLineIndent The indent in points of the first line.
  * @return A new TextLineList for the characters.
  */
  public TextLineList getLinesWithIndent(char[] charArray, int start, int end, float width, float height, Font font, float fontSize, float firstLineIndent) 
  {
    return new UniversalTextLineList(charArray, start, end, width, height, font, fontSize, firstLineIndent);
  }

}
