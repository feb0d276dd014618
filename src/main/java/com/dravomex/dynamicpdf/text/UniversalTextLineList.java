package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public class UniversalTextLineList extends TextLineList
{
  private int position = 0;
  private int spaceCount = 0;// Current space count in line.
  private int trailingSpaces = 0;
  private int trailingSpaceWidth = 0;
  private int wordLength = 0;// Current word length in line.
  private int wordWidth = 0;// Current word width in line.
  private int lineStart = 0; // Starting position of currently processed string.
  private int lineCharCount = 0; // Char count of the line.
  private int lineWidth; //Current calculated width of line.
  private int maxWidth; // Maximum width of any line.
  private int availableWidth; // Current line length. May change at the beginning of a paragraph.
  private int paragraphIndentWidth; // Indent of first line in 1/1000 of the font size.
  private float lineOffset; // The current line offset.
  private int spaceWidth; // Width of space char.
  private int ideographicSpaceWidth; // Width of ideographic space char.
  private boolean newParagraph; // Indicates the start of a new paragraph.
  private boolean finished; // State variable used in line calculation.
        
  private static boolean justified = true;
    
  /**
  * Initializes a new instance of the UniversalTextLineList class.
  * @param charArray The char[] of characters.
  * @param start A 0 based index indicating the first character of the string to process.
  * @param end Index of last character in string to process.
  * @param width The maximum line width.
  * @param height The maximum line height.
  * @param font The font to use.
  * @param fontSize The size of the text.
  */
  public UniversalTextLineList(char[] charArray, int start, int end, float width, float height, Font font, float fontSize)
  {
    super(charArray, start, end, width, height, font, fontSize, justified);
  }
  
  /**
  * Initializes a new instance of the UniversalTextLineList class.
  * @param charArray The char[] of characters.
  * @param start A 0 based index indicating the first character of the string to process.
  * @param end Index of last character in string to process.
  * @param width The maximum line width.
  * @param height The maximum line height.
  * @param font The font to use.
  * @param fontSize The size of the text.
  * @param firstLineIndent The indent in points of the first line.
  */
  public UniversalTextLineList(char[] charArray, int start, int end, float width, float height, Font font, float fontSize, float firstLineIndent)
  {
    super(charArray, start, end, width, height, font, fontSize, justified, firstLineIndent);
  }
  
  /**
  * Initializes a new instance of the UniversalTextLineList class from an overflow.
  * @param overflowStart The overflow start.
  * @param width The maximum line width.
  * @param height The maximum line height.
  * @param overflowIsParagraph A value indicating whether the
  *                            overflow text starts a new paragraph.
  * @param parent The parent text line list.
  */
  private UniversalTextLineList(int overflowStart, float width, float height, boolean overflowIsParagraph, TextLineList parent)
  {
    super(overflowStart, width, height, overflowIsParagraph, parent);
  }
    
  /**
  * Initializes a new instance of the UniversalTextLineList cloning an existing TextLineList.
  * @param original The original <code>TextLineList</code>.
  */
  UniversalTextLineList(TextLineList original)
  {
    super(original);
  }
  
  /**
  * Gets any overflow text remaining from the text processed.
  * @return A <code>string</code> containing any overflow text remaining from the text processed.
  */
  public String getOverflowText()
  {
    setLines(false);
    
    String returnValue;
    if (getLineCount() == getVisibleLineCount())
    {
      if (finished)
      {
        returnValue = new String();
      }else
      {
        returnValue = new String(super.getTextArray(), lineStart, super.getEnd() - lineStart + 1);
      }
    }else
    {
        returnValue = new String(super.getTextArray(), super.getTextLine(super.getVisibleLineCount()).getStart(), super.getEnd() - super.getTextLine(super.getVisibleLineCount()).getStart() + 1);
    }
    
    return returnValue;
  }
  
  /**
  * Gets a value indicating whether there is overflow text.
  * @return <code>true</code> if there is overflow text; otherwise, <code>false</code>.
  */
  public boolean hasOverflow()
  {
    boolean returnValue;
    setLines(false);
    
    if (getLineCount() == getVisibleLineCount() && position > getEnd())
    {
      returnValue = false;
    }else
    {
      returnValue = true;
    }
    
    return returnValue;
  }
  
  /**
  * Gets a <code>TextLineList</code> for any overflow text
  *   remaining from the text processed.
  * @param width The maximum line width.
  * @param height The maximum height for lines.
  * @return <code>TextLineList</code> or <code>null</code> if no text.
  */
  public TextLineList getOverflow(float width, float height)
  {
    setLines(false);
    
    if (getLineCount() == getVisibleLineCount())
    {
      if (position > getEnd())
      {
        return null;
      }else
      {
        return new UniversalTextLineList(lineStart, width, height, newParagraph, this);
      }
    }else
    {
      return new UniversalTextLineList(super.getTextLine(super.getVisibleLineCount()).getStart(), width, height, super.getTextLine(super.getVisibleLineCount()).getNewParagraph(), this);
    }
    
  }
  
  /**
    * Initializes the layout state before lines are calculated.
    * @param newParagraph Indicates whether this is the start of a new paragraph.
    */
  protected void initializeLines(boolean newParagraph)
  {
    this.newParagraph = newParagraph;
    position =  this.lineStart = super.getStart();
    float fontSizeK = 1000/ getFontSize();
    
    // most length values here are in 1/1000 of the font size
    this.maxWidth = (int)(super.getWidth() * fontSizeK); 
    this.paragraphIndentWidth = (int)(getParagraphIndent() * fontSizeK);
    spaceWidth = getFont().getGlyphWidth(' ');
    ideographicSpaceWidth = getFont().getGlyphWidth('　');
    lineOffset = 0;
    lineWidth = 0;
        
    if (newParagraph)
    {
        availableWidth = maxWidth - paragraphIndentWidth;
        if (Encoder.legacyLayout)
            availableWidth = maxWidth;
        
    }else
    {
      availableWidth = maxWidth;
    }
    
    finished = false;
    spaceCount = 0; 
    trailingSpaces = 0; 
    trailingSpaceWidth = 0; 
    wordLength = 0; 
    wordWidth = 0; 
    lineCharCount = 0; 
  
  }
  
  /**
  * Called to calculate the next step of lines to process pagination.
  * @param step The current step of line calculation.
  * @return <code>true</code> when all of the text has been laid out.
  */
  protected boolean calculateLines(TextEnum step)
  {
    switch(step.getValue())
    {
      // Lay out the lines that fit in the available height
      case 1:
        {
          float height = getHeight() - getLeading(); // We need to allow space for the leading because we add it in advance.
          
          while (position <= super.getEnd() && (lineOffset <= height || super.getLineCount() == 0))
          {
              consumeWhitespace(); consumeWord();
          }
          
          if (position > super.getEnd())
          {
            endWithHardReturn();
          }

          return finished;
        }
      
      // Lay out one more line
      case 0:
        {
          int lineLimit = super.getLineCount() + 1;
          
          while (position <= super.getEnd() && super.getLineCount() < lineLimit)
          {
              consumeWhitespace();
              consumeWord();
          }
          
          if (position > super.getEnd())
          {
            endWithHardReturn();
          }

          return finished;
        }
      // Lay out all remaining lines
      case 2:
        {
          while (position <= super.getEnd())
          {
              consumeWhitespace();
              consumeWord();
          }
          
          if (position > super.getEnd())
          {
            endWithHardReturn();
          }
          
          return finished;
        }
      default:
        return finished;
        
    }
       
  }
  
  private void endWithHardReturn()
  {
    // Add the pending word and trailing spaces to the line.
    lineCharCount = lineCharCount + wordLength + trailingSpaces;        
    lineWidth = lineWidth + wordWidth + trailingSpaceWidth;        
    trailingSpaces = 0;    
    trailingSpaceWidth = 0;        
    
    if (finished == false) 
    {
        breakLine(); // Ensure last line gets broken
        if (super.getLineCount() == 0) 
        {
            // always have at least one TextLine
            super.add(new TextLine(0, 0, 0, 0, 0, true, false, false));
        }
        super.getTextLine(super.getLineCount() - 1).setHardReturn(true);
        finished = true;
    }
  }
  
  private void consumeWhitespace()
  {
    boolean afterCarriageReturn = false;
    char currentChar = getTextArray()[position++];

    while (currentChar <= ' ' || currentChar == '　')
    {
      switch (currentChar)
      {
        case '\t':
        case ' ':
          spaceCount++;
          trailingSpaces++;
          trailingSpaceWidth += spaceWidth;
          afterCarriageReturn = false;
          break;
        case '　': // ideographic space
          spaceCount++;
          trailingSpaces++;
          trailingSpaceWidth += ideographicSpaceWidth;
          afterCarriageReturn = false;
          break;
        case '\n':
          if (!afterCarriageReturn)
          {
            startParagraph();
          }
          else
          {
            // Line feed of a CR/LF pair: the carriage return already started the paragraph
            lineStart++;
            afterCarriageReturn = false;
          }
          break;
        case '\r':
          startParagraph();
          afterCarriageReturn = true;
          break;
        default:
          afterCarriageReturn = false;
          break;
      }

      if (position == super.getEnd())
      {
        position++;
        break;
      }

      if (position > super.getEnd())
      {
        return;
      }

      currentChar = getTextArray()[position++];
    }

    position--; // Allow the word to be consumed
  }
  
  private void startParagraph()
  {
    // Add the pending word and trailing spaces to the line.
    lineCharCount = lineCharCount + wordLength + trailingSpaces;        
    lineWidth = lineWidth + wordWidth + trailingSpaceWidth;        
    super.add(new TextLine(lineStart, lineCharCount, lineWidth, lineOffset, spaceCount, newParagraph, true, false));          
    lineStart = position;
    spaceCount = 0;
    trailingSpaces = 0;
    trailingSpaceWidth = 0;
    lineCharCount = 0;
    lineWidth = 0;
    availableWidth = maxWidth - paragraphIndentWidth;
    lineOffset = lineOffset + getLeading() + getParagraphSpacing();
    newParagraph = true;
  }
  
  private void breakLine()
  {
    super.add(new TextLine(lineStart, lineCharCount, lineWidth, lineOffset, spaceCount - trailingSpaces, newParagraph, false, false));
    lineStart = position - wordLength;    
    spaceCount = 0;
    trailingSpaces = 0;
    trailingSpaceWidth = 0;
    lineCharCount = 0;
    lineWidth = 0;
    availableWidth = maxWidth;
    lineOffset = lineOffset + getLeading();
    newParagraph = false;
  }
  
  private void consumeWord()
  {
    if (position > super.getEnd())
    {
      return;
    }
    
    int glyphWidth ;
    char[] wordChars = super.getTextArray();
    char currentChar = wordChars[position];
    
    while (currentChar > ' ' && currentChar != '　')
    {
        glyphWidth = getFont().getGlyphWidth(currentChar);
        
        if (wordLength != 0 && wordWidth + glyphWidth > availableWidth)
        {
            if (lineCharCount != 0) breakLine();
            
            lineCharCount = wordLength;
            lineWidth = wordWidth;
            
            wordLength = 0;
            wordWidth = 0;
        }
        
        position++;            
        wordLength++;
        wordWidth += glyphWidth;
        
        // The word ends after closing punctuation, and after a CJK ideograph unless it
        // follows opening punctuation or is followed by closing punctuation.
        if (position <= super.getEnd() && !isClosingPunctuation(currentChar)
            && (!isCjkIdeograph(currentChar)
                || (position != 1 || isClosingPunctuation(wordChars[position]))
                   && (position <= 1 || isOpeningPunctuation(wordChars[position - 2]) || isClosingPunctuation(wordChars[position]))))
        {
          currentChar = wordChars[position];
        }else break;
    }

    // Place word in line, if it fits
    if (wordWidth + trailingSpaceWidth + lineWidth <= availableWidth)
    {
      lineCharCount = lineCharCount + wordLength + trailingSpaces;
      lineWidth = lineWidth + wordWidth + trailingSpaceWidth;        
    }else if (lineCharCount > 0)
    {
      breakLine();
      lineCharCount = wordLength;
      lineWidth = wordWidth;
    }else
    {
      lineCharCount = wordLength;
      lineWidth = wordWidth;
    }
    
    trailingSpaces = 0;
    wordLength = 0;  
    wordWidth = 0;        
    trailingSpaceWidth = 0;    
    
  }
  
  // Opening brackets, quotes and prefix signs that stay with the following character.
  private boolean isOpeningPunctuation(char ch)
  {
    switch (ch)
    {
    case '$':
      return true;

    case '(':
      return true;

    case '\uFF08': // Fullwidth Opening Parenthesis
      return true;

    case '[':
      return true; 

    case '\uFF3B': // Fullwidth Opening Square Bracket
      return true;

    case '{':
      return true;

    case '\u00A3': // Pound Sign
      return true;

    case '\u00A5': // Yen Sign
      return true;

    case '\u2018': // Left Single Quotation Mark
      return true;

    case '\u201B': // Single High-Reversed-9 Quotation Mark
      return true;

    case '\u201C': // Left Double Quotation Mark
      return true;

    case '\u201F': // Double High-Reversed-9 Quotation Mark
      return true;

    case '\u20AC': // Euro Currency Sign
      return true;

    case '\u2116': // Numero Sign
      return true;

    case '\u3008': // Left Angle Bracket
      return true;

    case '\u300A': // Left Double Angle Bracket 
      return true;

    case '\u300C': // Left Corner Bracket
      return true;

    case '\u300E': // Left White Corner Bracket
      return true;

    case '\u3010': // Left Black Lenticular Bracket
      return true;

    case '\u3014': // Left Tortoise Shell Bracket
      return true;

    case '\u3016': // Left White Lenticular Bracket
      return true;

    case '\u3018': // Left White Tortoise Shell Bracket
      return true;

    case '\u301A': //  Left White Square Bracket
      return true;

    case '\u301D': // Reversed Double Prime Quotation Mark
      return true;

    case '\uFF04': // Fullwidth Dollar Sign
      return true;

    case '\uFF1C': // Fullwidth Less-than Sign
      return true;

    case '\uFF5F': // Fullwidth Left White Parenthesis
      return true;

    case '\uFF62': // Halfwidth Left Corner Bracket
      return true;

    case '\uFFE1': // Fullwidth Pound Sign
      return true;
      
    case '\uFFE5': // Fullwidth Yen Sign
      return true;

    case '\uFFE6': // Fullwidth Won Sign
          return true;
    }
    return false;
  }

  // Closing brackets, quotes and other punctuation that stay with the preceding character.
  // No character is both opening and closing.
  private boolean isClosingPunctuation(char ch)
  {
    switch (ch)
    {
    case '!':
      return true; 

    case '%':
      return true;

    case ')':
      return true;

    case '\uFF09': // Fullwidth Closing Parenthesis
      return true;

    case ',':
      return true;

    case '-':
      return true;

    case '.':
      return true;

    case ':':
      return true;

    case ';':
      return true;

    case '?':
      return true;

    case ']':
      return true;

    case '\uFF3D': // Fullwidth Closing Square Bracket
      return true;

    case '}':
      return true;

    case '\uFF5D': // Fullwidth Closing Curly Bracket
      return true;

    case '\uFF63': // Halfwidth Right Corner Bracket
      return true;

    case '\u00A2': // Cent Sign
      return true;

    case '\u00B0': // Degree Sign
      return true;

    case '\u2014': // Em Dash
      return true;

    case '\u2019': // Right Single Quotation Mark
      return true;
    case '\u201A': // Single Low-9 Quotation Mark
      return true;

    case '\u201D': // Right Double Quotation Mark
      return true;
    case '\u201E': // Double Low-9 Quotation Mark
      return true;

    case '\u2024': // One Dot Leader
      return true;
    case '\u2025': // Two Dot Leader
      return true;
    case '\u2026': // Horizontal Ellipsis
      return true;

    case '\u2030': // Per Mille Sign
      return true;
    case '\u2031': // Per Ten Thousand Sign
      return true;
    case '\u2032': // Prime
      return true;
    case '\u2033': // Double Prime
      return true;

    case '\u3001': // Ideographic Comma
      return true;

    case '\u3002': // Ideographic Full Stop 
      return true;

    case '\u3009': // Right Angle Bracket
      return true;

    case '\u300B': // Right Double Angle Bracket
      return true;

    case '\u300D': // Right Corner Bracket
      return true;

    case '\u300F': // Right White Corner Bracket
      return true;

    case '\u3011': // Right Black Lenticular Bracket
      return true;

    case '\u3015': // Right Tortoise Shell Bracket
      return true;

    case '\u3017': // Right White Lenticular Bracket
      return true;

    case '\u3019': // Right White Tortoise Shell Bracket
      return true;

    case '\u301B': // Right White Square Bracket
      return true;

    case '\u301E': // Double Prime Quotation Mark 
      return true;

    case '\u301F': // Low Double Prime Quotation Mark
      return true;

    case '\uFF01': // Fullwidth Exclamation Mark
      return true;
    
    case '\uFF05': // Fullwidth Percent Sign
      return true;

    case '\uFF0C': // Fullwidth Comma
      return true;

    case '\uFF0E': // Fullwidth Full Stop
      return true;

    case '\uFF1E': // Fullwidth Greater-than Sign
      return true;

    case '\uFF1F': // Fullwidth Question Mark
      return true;

    case '\uFF60': // Fullwidth Right White Paranthesis
      return true;

    case '\uFF61': // Halfwidth Ideographic Full Stop
      return true;

    case '\uFF64': // Halfwidth Ideographic Comma
      return true;

    case '\uFF65': // Halfwidth Katakana Middle Dot 
      return true;

    case '\uFF0D': // Fullwidth Hyphen-minus
      return true;

    case '\uFFE0': // Fullwidth Cent Sign
      return true;

    case '\u30FB': // Katakana Middle Dot
      return true;
    }
    return false;
  }

  private boolean isCjkIdeograph(char ch)
  {
    if (ch < 0x2E80)
    {
      return false;
    }
    
    // 2E80 - D7AF CJK radicals through Hangul syllables
    if (ch <= 0xD7AF)
    {
      return true;
    }
    
    if (ch < 0xF900)
    {
      return false;
    }

    // F900 - FAFF CJK Compatibility Ideographs
    if (ch <= 0xFAFF)
    {
      return true;
    }
	
    return false;
    
  }  
  
}
