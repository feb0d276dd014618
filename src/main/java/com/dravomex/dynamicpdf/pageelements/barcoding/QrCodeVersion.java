package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * This class represents the set of legal versions of the QR Code specification.
 */
public class QrCodeVersion extends Enums
{
	private QrCodeVersion(int value) 
	{
		super(value);
	}

	
	/**
	 * An instance of the QrCodeVersion class that represents version 1 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION1 = new QrCodeVersion(0);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 2 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION2 = new QrCodeVersion(1);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 3 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION3 = new QrCodeVersion(2);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 4 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION4 = new QrCodeVersion(3);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 5 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION5 = new QrCodeVersion(4);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 6 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION6 = new QrCodeVersion(5);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 7 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION7 = new QrCodeVersion(6);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 8 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION8 = new QrCodeVersion(7);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 9 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION9 = new QrCodeVersion(8);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 10 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION10 = new QrCodeVersion(9);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 11 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION11 = new QrCodeVersion(10);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 12 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION12 = new QrCodeVersion(11);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 13 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION13 = new QrCodeVersion(12);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 14 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION14 = new QrCodeVersion(13);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 15 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION15 = new QrCodeVersion(14);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 16 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION16 = new QrCodeVersion(15);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 17 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION17 = new QrCodeVersion(16);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 18 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION18 = new QrCodeVersion(17);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 19 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION19 = new QrCodeVersion(18);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 20 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION20 = new QrCodeVersion(19);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 21 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION21 = new QrCodeVersion(20);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 22 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION22 = new QrCodeVersion(21);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 23 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION23 = new QrCodeVersion(22);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 24 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION24 = new QrCodeVersion(23);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 25 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION25 = new QrCodeVersion(24);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 26 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION26 = new QrCodeVersion(25);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 27 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION27 = new QrCodeVersion(26);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 28 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION28 = new QrCodeVersion(27);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 29 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION29 = new QrCodeVersion(28);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 30 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION30 = new QrCodeVersion(29);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 31 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION31 = new QrCodeVersion(30);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 32 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION32 = new QrCodeVersion(31);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 33 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION33 = new QrCodeVersion(32);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 34 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION34 = new QrCodeVersion(33);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 35 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION35 = new QrCodeVersion(34);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 36 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION36 = new QrCodeVersion(35);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 37 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION37 = new QrCodeVersion(36);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 38 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION38 = new QrCodeVersion(37);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 39 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION39 = new QrCodeVersion(38);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents version 40 of the QR Code definition.
	 */
	public static final QrCodeVersion VERSION40 = new QrCodeVersion(39);
	
	
	/**
	 * An instance of the QrCodeVersion class that represents the Auto version of the QR Code.
	 */
	public static final QrCodeVersion AUTO = new QrCodeVersion(40);
	
	
	public static final int VAR_VERSION1 = 0;
	public static final int VAR_VERSION2 = 1;
	public static final int VAR_VERSION3 = 2;
	public static final int VAR_VERSION4 = 3;
	public static final int VAR_VERSION5 = 4;
	public static final int VAR_VERSION6 = 5;
	public static final int VAR_VERSION7 = 6;
	public static final int VAR_VERSION8 = 7;
	public static final int VAR_VERSION9 = 8;
	public static final int VAR_VERSION10 = 9;
	public static final int VAR_VERSION11 = 10;
	public static final int VAR_VERSION12 = 11;
	public static final int VAR_VERSION13 = 12;
	public static final int VAR_VERSION14 = 13;
	public static final int VAR_VERSION15 = 14;
	public static final int VAR_VERSION16 = 15;
	public static final int VAR_VERSION17 = 16;
	public static final int VAR_VERSION18 = 17;
	public static final int VAR_VERSION19 = 18;
	public static final int VAR_VERSION20 = 19;
	public static final int VAR_VERSION21 = 20;
	public static final int VAR_VERSION22 = 21;
	public static final int VAR_VERSION23 = 22;
	public static final int VAR_VERSION24 = 23;
	public static final int VAR_VERSION25 = 24;
	public static final int VAR_VERSION26 = 25;
	public static final int VAR_VERSION27 = 26;
	public static final int VAR_VERSION28 = 27;
	public static final int VAR_VERSION29 = 28;
	public static final int VAR_VERSION30 = 29;
	public static final int VAR_VERSION31 = 30;
	public static final int VAR_VERSION32 = 31;
	public static final int VAR_VERSION33 = 32;
	public static final int VAR_VERSION34 = 33;
	public static final int VAR_VERSION35 = 34;
	public static final int VAR_VERSION36 = 35;
	public static final int VAR_VERSION37 = 36;
	public static final int VAR_VERSION38 = 37;
	public static final int VAR_VERSION39 = 38;
	public static final int VAR_VERSION40 = 39;
	public static final int VAR_AUTO = 40;
	

	private static String[] names = 
	{
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars("")), xorToString(toKeyedChars("")), xorToString(toKeyedChars("")),
       xorToString(toKeyedChars(""))
	};
	
	
	private static char[] toKeyedChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length == 1){chars[0] ^= 71;}
		return chars;
	}


	private static String xorToString(char[] chars)
	{
		for(int i = 0, n = chars.length; i < n; i ++)
		{
			chars[i] ^= (char)((i % 5) == 0 ? 104 : (i % 5) == 1 ? 1 : (i % 5) == 2 ? 74 : (i % 5) == 3 ? 100 : 71);
		}
			
		return new String(chars).intern();
	}
	

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		switch(getValue())
		{
			case VAR_VERSION1: return names[27];
			case VAR_VERSION2: return names[35];
			case VAR_VERSION3: return names[2];
			case VAR_VERSION4: return names[24];
			case VAR_VERSION5: return names[40];
			case VAR_VERSION6: return names[15];
			case VAR_VERSION7: return names[25];
			case VAR_VERSION8: return names[37];
			case VAR_VERSION9: return names[10];
			case VAR_VERSION10: return names[30];
			case VAR_VERSION11: return names[33];
			case VAR_VERSION12: return names[32];
			case VAR_VERSION13: return names[12];
			case VAR_VERSION14: return names[8];
			case VAR_VERSION15: return names[21];
			case VAR_VERSION16: return names[29];
			case VAR_VERSION17: return names[38];
			case VAR_VERSION18: return names[0];
			case VAR_VERSION19: return names[26];
			case VAR_VERSION20: return names[1];
			case VAR_VERSION21: return names[6];
			case VAR_VERSION22: return names[14];
			case VAR_VERSION23: return names[39];
			case VAR_VERSION24: return names[23];
			case VAR_VERSION25: return names[20];
			case VAR_VERSION26: return names[17];
			case VAR_VERSION27: return names[34];
			case VAR_VERSION28: return names[7];
			case VAR_VERSION29: return names[11];
			case VAR_VERSION30: return names[19];
			case VAR_VERSION31: return names[16];
			case VAR_VERSION32: return names[28];
			case VAR_VERSION33: return names[13];
			case VAR_VERSION34: return names[5];
			case VAR_VERSION35: return names[22];
			case VAR_VERSION36: return names[9];
			case VAR_VERSION37: return names[4];
			case VAR_VERSION38: return names[31];
			case VAR_VERSION39: return names[3];
			case VAR_VERSION40: return names[18];
			case VAR_AUTO: return names[36];
			default: return String.valueOf(this.getValue());
		}
	}
		
	
	/**
	 * {@inheritDoc}
	 * @exclude
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof QrCodeVersion)
		{
			QrCodeVersion enumeration = (QrCodeVersion) obj;
			return enumeration.getValue() == getValue(); 
		}

		return false;
	}

	
	/**
	 * {@inheritDoc}
	 * @exclude
	 */
	public String toString()
	{
		return this.getName();
	}
}
