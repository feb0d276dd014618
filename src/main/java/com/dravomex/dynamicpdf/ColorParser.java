package com.dravomex.dynamicpdf;

/** 
 * Used to parse color text and return their corresponding <code>Color</code> objects. 
 */
class ColorParser
{
	/** 
	 * The character array to be parsed.
	 */
	private char[] chars;
	
	/**
	 * The current position in the character array.
	 */
	private int position;
	
	/**
	 * Initializes a new instance of the <code>ColorParser</code> class.
	 * @param chars The character array to parse.
	 */
	ColorParser(char[] chars)
	{
		this.chars = chars;
		position = 0;
	}
	
	/**
	 * Returns whether the color text should be parsed as a CMYK color.
	 * @return Whether the color text should be parsed as a CMYK color.
	 */
	boolean isCmykName()
	{
		int count = 0;
		int i = 0;
		while (i<chars.length)
		{
			if (chars[i]=='c' || chars[i]=='C')
			{
				if (i==0)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='m' || chars[i]=='M')
			{
				if (count==1)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='y' || chars[i]=='Y')
			{
				if (count==2)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='k' || chars[i]=='K')
			{
				if (count==3)
				{
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns whether the specified character array should be parsed as a rgb color.
	 * @return Whether the specified character array should be parsed as a rgb color.
	 */
	boolean isRgbName()
	{
		int i = 0;
		int count = 0;
		while (i<chars.length)
		{
			if (chars[i]=='r' || chars[i]=='R')
			{
				if (i==0)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='g' || chars[i]=='G')
			{
				if (count==1)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='b' || chars[i]=='B')
			{
				if (count==2)
				{
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns whether the specified character array should be parsed as a gray color.
	 * @return Whether the specified character array should be parsed as a gray color.
	 */
	boolean isGrayName()
	{
		int i = 0;
		int count = 0;
		while (i<chars.length)
		{
			if (chars[i]=='g' || chars[i]=='G')
			{
				if (i==0)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='r' || chars[i]=='R')
			{
				if (count==1)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='a' || chars[i]=='A')
			{
				if (count==2)
				{
					count++;
					i++;
					continue;
				}
			}
			
			if (chars[i]=='y' || chars[i]=='Y')
			{
				if (count==3)
				{
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Parses a character array to get a floating point value.
	 * @param chars The number to parse.
	 * @param position The position to begin parsing.
	 * @return A floating point value.
	 */
	float parseNumber(char[] chars, int position)
	{
		int wholeNumber = 0;
		
		while (chars[position] == '0')
		{
			if (position < chars.length - 1)
			{
				position++;
			}
			else
			{
				break;
			}
		}
		
		while (isDigit(chars[position]))
		{
			wholeNumber = wholeNumber * 10 + ((int)chars[position] - (int) '0');
			if (position < chars.length - 1)
			{
				position++;
			}
			else
			{
				break;
			}
		}
		
		if (chars[position] == '.')
		{
			if (position < chars.length - 1)
			{
				position++;
			}
			
			int decimalDigits = 1;
			
			// Digits after the point are appended to the same value and scaled down below.
			while (true)
			{
				if (!isDigit(chars[position]))
				{
					break;
				}
				wholeNumber = wholeNumber * 10 + ((int)chars[position] - (int) '0');
				decimalDigits = decimalDigits * 10;
				if (position < chars.length - 1)
				{
					position++;
				}
				else
				{
					break;
				}
			}
			
			this.position = position;
			return (float) wholeNumber / (float) (decimalDigits);
		}
		this.position = position;
		return wholeNumber;
	}
	
	/**
	 * Returns whether the specified character is a digit.
	 * @param c The character to check.
	 * @return Whether the specified character is a digit.
	 */
	boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}
	
	/**
	 * Parses an <code>CmykColor</code> object from form text.
	 * @return The color represented by the form text.
	 */
	Color parseCmyk()
	{
		float cyan = 0;
		float magenta = 0;
		float yellow = 0;
		float black = 0;
		
		int count = 0;
		position = 0;
		while (position <= this.chars.length-1)
		{
			if (isDigit(chars[position]) || chars[position]=='.')
			{
				if (count==0)
				{
					if (chars[position-1]=='-')
					{
						cyan = 0;
						parseNumber(chars, position);
					}
					else
					{
						cyan = parseNumber(chars, position);
						if (cyan>1)
						{
							cyan = 1;
						}
					}
					count++;
				}
				else if (count==1)
				{
					if (chars[position-1]=='-')
					{
						magenta = 0;
						parseNumber(chars, position);
					}
					else
					{
						magenta = parseNumber(chars, position);
						if (magenta>1)
						{
							magenta = 1;
						}
					}
					count++;
				}
				else if (count==2)
				{
					if (chars[position-1]=='-')
					{
						yellow = 0;
						parseNumber(chars, position);
					}
					else
					{
						yellow = parseNumber(chars, position);
						if (yellow>1)
						{
							yellow = 1;
						}
					}
					count++;
				}
				else if (count==3)
				{
					if (chars[position-1]=='-')
					{
						black = 0;
						parseNumber(chars, position);
					}
					else
					{
						black = parseNumber(chars, position);
						if (black>1)
						{
							black = 1;
						}
					}
					count++;
				}
				else return CmykColor.getBlack();
			}
			position++;
		}
		return new CmykColor(cyan, magenta, yellow, black);
	}
	
	/**
	 * Parses an <code>RgbColor</code> object from form text.
	 * @return The color represented by the form text.
	 */
	Color parseRgb()
	{
		float red = 0;
		float green = 0;
		float blue = 0;
		
		int count = 0;
		position = 0;
		while (position <= this.chars.length-1)
		{
			if (isDigit(chars[position]) || chars[position]=='.')
			{
				if (count==0)
				{
					if (chars[position-1]=='-')
					{
						red = 0;
						parseNumber(chars, position);
					}
					else
					{
						red = parseNumber(chars, position);
						if (red>1)
						{
							red = 1;
						}
					}
					count++;
				}
				else if (count==1)
				{
					if (chars[position-1]=='-')
					{
						green = 0;
						parseNumber(chars, position);
					}
					else
					{
						green = parseNumber(chars, position);
						if (green>1)
						{
							green = 1;
						}
					}
					count++;
				}
				else if (count==2)
				{
					if (chars[position-1]=='-')
					{
						blue = 0;
						parseNumber(chars, position);
					}
					else
					{
						blue = parseNumber(chars, position);
						if (blue>1)
						{
							blue = 1;
						}
					}
					count++;
				}
				else return RgbColor.getBlack();
			}
			position++;
		}
		return new RgbColor(red, green, blue);
	}
	
	/**
	 * Parses a <code>Grayscale</code> object from form text.
	 * @return The color represented by the form text.
	 */
	Color parseGray()
	{
		float gray = 0;
		
		int count = 0;
		position = 0;
		while (position <= this.chars.length-1)
		{
			if (isDigit(chars[position]) || chars[position]=='.')
			{
				if (count==0)
				{
					if (chars[position-1]=='-')
					{
						gray = 0;
						parseNumber(chars, position);
					}
					else
					{
						gray = parseNumber(chars, position);
						if (gray>1)
						{
							gray = 1;
						}
					}
					count++;
				}
				else return Grayscale.getBlack();
			}
			position++;
		}
		return new Grayscale(gray);
	}
}
