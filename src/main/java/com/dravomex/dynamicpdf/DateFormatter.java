/*
 * Formats dates with one shared static SimpleDateFormat. Every call first resets its pattern, and
 * utcDate also resets its time zone, so the methods are synchronized because they all change that
 * same formatter. The patterns and the zone ID come from the encodedStrings table, which the
 * static initializer fills when the class loads.
 */
package com.dravomex.dynamicpdf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter
{
	private static SimpleDateFormat formatter;
	private static String[] encodedStrings;

	public static synchronized String w3cDate(Date date)
	{
		// No time zone is set here, so the output uses whatever zone the last utcDate call left on
		// the shared formatter, or the default zone if utcDate has not run.
		formatter.applyPattern(encodedStrings[1]);
		StringBuffer dateString 
			= new StringBuffer(formatter.format(date));
		// Inserts ':' before the last two characters, so text ending in "+0530" becomes "+05:30".
		return dateString.insert(dateString.length()-2, ':').toString();
	}

	public static synchronized String utcDate(String format)
	{
		formatter.applyPattern(format);
		TimeZone tz = TimeZone.getTimeZone(encodedStrings[0]);
		formatter.setTimeZone(tz);
		// Formats the current time, read once at the moment of the call.
		return formatter.format(new Date());
	}
	
	public static synchronized String utcDate(String format, Date date)
	{
		formatter.applyPattern(format);
		TimeZone tz = TimeZone.getTimeZone(encodedStrings[0]);
		formatter.setTimeZone(tz);
		return formatter.format(date);
	}

	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 117;
		}
		return chars;
	}

	// decodes an obfuscated string constant
	private static String xorToString(char[] chars)
	{
		for (int i=0; chars.length > i; i++)
		{
			int xorByte;
			switch (i % 5)
			{
				case 0 : xorByte = 66;
						break;
				case 1 : xorByte = 118;
						break;
				case 2 : xorByte = 68;
						break;
				case 3 : xorByte = 40;
						break;
				default: xorByte = 117;
			}
			chars[i] = (char)(chars[i] ^ xorByte);
		}
		return new String(chars).intern();
	}
	
	static
	{
		DateFormatter();
	}
	
	private static void DateFormatter()
	{
		encodedStrings = new String[] {
			xorToString(toXorChars("")), //0
			xorToString(toXorChars(""))  //1
		};

		// The default pattern set here is never used, because each method applies its own pattern
		// before formatting.
		formatter = new SimpleDateFormat();
	}
	

}
