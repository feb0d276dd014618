/*
 * Turns an integer into the characters of a list or page label: decimal, repeated letters,
 * spreadsheet-style letter columns, or upper and lower Roman numerals. An instance is built for
 * exactly one of two selector objects, and the matching method must be used: getNextNumber reads
 * the style and advances an internal counter, while getNumber reads the type and formats the
 * number it is given. Roman forms are assembled from one lookup per decimal digit, drawing pieces
 * from a shared static string table that also holds the text returned for out-of-range values.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberFormatter
{
    /**
     * Only one of style and type is set, depending on the constructor; the method that reads the
     * other one gets null and throws NullPointerException.
     */
    private NumberingStyle style;
    private NumberingType type;
    /**
     * Holds the last value formatted; getNextNumber increments it before formatting and getNumber
     * overwrites it.
     */
    private int counter;
    
    /**
     * Shared, read-only lookup pieces referenced by index from the digit and range-check helpers;
     * the index comments must stay in step with those references.
     */
    private static String[] strings = {
        xorDecode(toXorChars("")),//0
        xorDecode(toXorChars("")),//1
        xorDecode(toXorChars("")),//2
        xorDecode(toXorChars("")),//3
        xorDecode(toXorChars("")),//4
        xorDecode(toXorChars("")),//5
        xorDecode(toXorChars("")),//6
        xorDecode(toXorChars("")),//7
        xorDecode(toXorChars("")),//8
        xorDecode(toXorChars("")),//9
        xorDecode(toXorChars("")),//10
        xorDecode(toXorChars("")),//11
        xorDecode(toXorChars("")),//12
        xorDecode(toXorChars("")),//13
        xorDecode(toXorChars("")),//14
        xorDecode(toXorChars("")),//15
        xorDecode(toXorChars("")),//16
        xorDecode(toXorChars("")),//17
        xorDecode(toXorChars("")),//18
        xorDecode(toXorChars("")),//19
        xorDecode(toXorChars("")),//20
        xorDecode(toXorChars("")),//21
        xorDecode(toXorChars("")),//22
        xorDecode(toXorChars("")),//23
        xorDecode(toXorChars("")),//24
        xorDecode(toXorChars("")),//25
        xorDecode(toXorChars("")),//26
        xorDecode(toXorChars("")),//27
        xorDecode(toXorChars("")),//28
        xorDecode(toXorChars("")),//29
        xorDecode(toXorChars("")),//30
        xorDecode(toXorChars("")),//31
        xorDecode(toXorChars("")),//32
        xorDecode(toXorChars("")),//33
        xorDecode(toXorChars("")),//34
        xorDecode(toXorChars("")),//35
        xorDecode(toXorChars("")),//36
        xorDecode(toXorChars("")),//37
        xorDecode(toXorChars("")),//38
        xorDecode(toXorChars("")),//39
        xorDecode(toXorChars("")),//40
        xorDecode(toXorChars("")),//41
        xorDecode(toXorChars("")),//42
        xorDecode(toXorChars("")),//43
        xorDecode(toXorChars("")),//44
        xorDecode(toXorChars("")),//45
        xorDecode(toXorChars("")),//46
        xorDecode(toXorChars("")),//47
        xorDecode(toXorChars("")),//48
        xorDecode(toXorChars("")),//49
        xorDecode(toXorChars("")),//50
    };
    
    public NumberFormatter(NumberingStyle style)
    {
        this.style = style;
        counter = 0;
    }
    
    public NumberFormatter(NumberingType type)
    {
        this.type = type;
        counter = 0;
    }
    
    /**
     * getNextNumber increments before formatting, so setStart(4) makes the next label the one for
     * 5.
     */
    public void setStart(int start)
    {
        counter = start;
    }
    
    private char[] toDecimal(int number)
    {
        
        // Appends the int to an empty buffer, so 42 becomes the chars '4', '2' and negatives keep
        // their '-'.
        return (new StringBuffer().append("").append(number).toString()).toCharArray();
    }
    
    /**
     * Zero yields an empty array and values above 3999 yield a fixed table entry; otherwise the
     * number is split into decimal digits, for example 1994 into 1, 9, 9 and 4, and each digit is
     * mapped by its own helper.
     */
    private char[] toRoman(int number)
    {
        if(number == 0)
            return new char[0];
        if(number > 3999)
            return strings[17].toCharArray();
        int value = number;
        int thousands = (int)(value / 1000);
        value = value % 1000;
        int hundreds = (int)(value / 100);
        value %= 100;
        int tens = (int)(value / 10);
        int ones = value % 10;
        String result = thousandsDigit(thousands) + hundredsDigit(hundreds) + tensDigit(tens) + onesDigit(ones);
        return result.toCharArray();
    }
    
    /**
     * Thousands only go up to 3, because larger values are rejected before this is reached.
     */
    private String thousandsDigit(int value)
    {
        switch(value)
        {
            case 0:
                return new String();
            case 1:
                return "";
            case 2:
                return strings[49];
            case 3:
                return strings[50];
            default:
                return new String();
        }
    }
    
    /**
     * Each digit helper returns the piece for one decimal place; the four results are concatenated
     * from the highest place down.
     */
    private String hundredsDigit(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[14];
            case 3:
                return strings[15];
            case 4:
                return strings[10];
            case 5:
                return "";
            case 6:
                return strings[12];
            case 7:
                return strings[11];
            case 8:
                return strings[13];
            case 9:
                return strings[16];
            default:
                return "";
        }
    }

    private String tensDigit(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[18];
            case 3:
                return strings[19];
            case 4:
                return strings[22];
            case 5:
                return "";
            case 6:
                return strings[24];
            case 7:
                return strings[23];
            case 8:
                return strings[21];
            case 9:
                return strings[20];
            default:
                return "";
        }
    }
    
    private String onesDigit(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[26];
            case 3:
                return strings[27];
            case 4:
                return strings[25];
            case 5:
                return "";
            case 6:
                return strings[31];
            case 7:
                return strings[29];
            case 8:
                return strings[28];
            case 9:
                return strings[30];
            default:
                return "";
        }
    }
    
    /**
     * Same digit split as toRoman, but each place maps through the lower-case helpers and their
     * own table indices.
     */
    private char[] toRomanLower(int number)
    {
        if(number == 0)
            return new char[0];
        if(number > 3999)
            return strings[17].toCharArray();
        int value = number;
        int thousands = (int)(value / 1000);
        value = value % 1000;
        int hundreds = (int)(value / 100);
        value %= 100;
        int tens = (int)(value / 10);
        int ones = value % 10;
        String result = thousandsDigitLower(thousands) + hundredsDigitLower(hundreds) + tensDigitLower(tens) + onesDigitLower(ones);
        return result.toCharArray();
    }
    
    /**
     * Lower-case thousands piece; as in the upper-case form, only 0 to 3 can arrive here.
     */
    private String thousandsDigitLower(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[48];
            case 3:
                return strings[47];
            default:
                return "";
        }
    }
    
    private String hundredsDigitLower(int value)
    {   
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[42];
            case 3:
                return strings[46];
            case 4:
                return strings[41];
            case 5:
                return "";
            case 6:
                return strings[45];
            case 7:
                return strings[44];
            case 8:
                return strings[40];
            case 9:
                return strings[43];
            default:
                return "";
        }
    }

    /**
     * Indices here differ from the upper-case tens helper, so the two groups must be changed
     * together.
     */
    private String tensDigitLower(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[8];
            case 3:
                return strings[2];
            case 4:
                return strings[3];
            case 5:
                return "";
            case 6:
                return strings[5];
            case 7:
                return strings[4];
            case 8:
                return strings[6];
            case 9:
                return strings[7];
            default:
                return "";
        }
    }
    
    private String onesDigitLower(int value)
    {
        switch(value)
        {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return strings[35];
            case 3:
                return strings[32];
            case 4:
                return strings[33];
            case 5:
                return "";
            case 6:
                return strings[37];
            case 7:
                return strings[36];
            case 8:
                return strings[34];
            case 9:
                return strings[38];
            default:
                return "";
        }
    }
    
    /**
     * Numbers above 260 yield a fixed table entry. Otherwise one letter is repeated once per pass:
     * after subtracting one, 28 becomes 27, so the letter is 27 % 26 = 1 ('B'), written 27 / 26 +
     * 1 = 2 times, giving "BB".
     */
    private char[] toAlphabetUpper(int number)
    {
        if(number > 260)
            return strings[0].toCharArray();
        if(number == 0)
            return new char[0];
        int value = number;
        value--;
        // The letter is repeated once for every full pass through the alphabet
        char[] result = new char[(int)(value / 26 + 1)];
        char character = (char)((value % 26) + 65);
        for(int i = 0; i < result.length; i++)
        {
            result[i] = character;
        }
        return result;
    }
    
    /**
     * Lower-case version of the repeated-letter scheme, using 97 ('a') as the base and a different
     * fixed entry above 260.
     */
    private char[] toAlphabetLower(int number)
    {
        if(number > 260)
            return strings[9].toCharArray();
        if(number == 0)
            return new char[0];
        int value = number;
        value--;
        // The letter is repeated once for every full pass through the alphabet
        char[] result = new char[(int)(value / 26 + 1)];
        char character = (char)((value % 26) + 97);
        for(int i = 0; i < result.length; i++)
        {
            result[i] = character;
        }
        return result;
    }
    
    /**
     * Bijective base-26 column letters: the length bands 26, 702 and 18278 are the last one-, two-
     * and three-letter values (Z, ZZ, ZZZ), and anything larger yields a fixed table entry.
     */
    private char[] toSpreadsheetUpper(int value)
    {
        char result[] = null;
        if(value == 0)
        {
            return new char[0];
        }
        else if(value <= 26)
        {
            result = new char[1];
        }
        else if(value <= 702)
        {
            result = new char[2];
        }
        else if(value <= 18278)
        {
            result = new char[3];
        }
        else
            return strings[1].toCharArray();
        // Fills from the right: a remainder of 0 gives char 64, which stands for 'Z', and (value -
        // 1) / 26 carries to the next place. For example, 28 gives 'B', then (27 / 26) = 1 gives
        // 'A', so "AB"; 702 gives 'Z' and then 'Z'.
        for(int i = result.length - 1; i >= 0; i--)
        {
            result[i] = (char)((value % 26) + 64);
            if(result[i] == 64)
                result[i] = 'Z';
            value = (value - 1) / 26;
        }
        return result;
    }
    
    /**
     * Lower-case column letters, built the same way with 96 as the base so that a zero remainder
     * becomes 'z'.
     */
    private char[] toSpreadsheetLower(int value)
    {
        char result[] = null;
        if(value == 0)
        {
            return new char[0];
        }
        else if(value <= 26)
        {
            result = new char[1];
        }
        else if(value <= 702)
        {
            result = new char[2];
        }
        else if(value <= 18278)
        {
            result = new char[3];
        }
        else
            return strings[39].toCharArray();
        for(int i = result.length - 1; i >= 0; i--)
        {
            result[i] = (char)((value % 26) + 96);
            if(result[i] == 96)
                result[i] = 'z';
            value = (value - 1) / 26;
        }
        return result;
    }
    
    /**
     * Works only on an instance built with a style; style values 0 to 4 select decimal, lower
     * letters, upper letters, upper Roman and lower Roman, and any other value gives an empty
     * array.
     */
    public char[] getNextNumber() throws NullPointerException
    {
        counter++;
        char[] result;
        switch(style.getValue())
        {
            case 0:
                result = toDecimal(counter);
                break;
            case 1:
                result = toAlphabetLower(counter);
                break;
            case 2:
                result = toAlphabetUpper(counter);
                break;
            case 3:
                result = toRoman(counter);
                break;
            case 4:
                result = toRomanLower(counter);
                break;
            default:
                result = new char[0];
                break;
        }
        return result;
    }

    /**
     * Works only on an instance built with a type; it sets the counter to number, so a later
     * getNextNumber would continue from here. Type values 0 to 6 add the two spreadsheet forms
     * between the letter and Roman forms, and any other value gives an empty array.
     */
    public char[] getNumber(int number) throws NullPointerException
    {
        counter = number;
        char result[];
        switch(type.getValue())
        {
            case 0:
                result = toDecimal(counter);
                break;
            case 1:
                result = toAlphabetLower(counter);
                break;
            case 2:
                result = toAlphabetUpper(counter);
                break;
            case 3:
                result = toSpreadsheetLower(counter);
                break;
            case 4:
                result = toSpreadsheetUpper(counter);
                break;
            case 5:
                result = toRoman(counter);
                break;
            case 6:
                result = toRomanLower(counter);
                break;
            default:
                result = new char[0];
                break;
        }
        return result;
    }
    
    private static char[] toXorChars(String str) {

    	char[] buffer = str.toCharArray();
    	
    	if (buffer.length == 1) {
    		buffer[0] ^= 4;
    	}

    	return buffer;
    }
    
    /**
     * XORs each character with a five-entry key that repeats along the buffer and interns the
     * result; it runs while the static table is built.
     */
    private static String xorDecode(char[] buffer) {
	    char[] key = {2, 33, 55, 110, 4};

    	for (int i = 0, j = 0, l = buffer.length; i < l; i++, j++) {
    		j = j % key.length;

    		buffer[i] = (char) (buffer[i] ^ key[j]);
    	}

    	String str = new String(buffer);

    	return str.intern();
    }	
}
