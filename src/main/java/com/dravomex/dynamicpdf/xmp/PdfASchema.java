/*
 * Writes the PDF/A identification description block for the standard given at construction. draw
 * chooses which pairs of fixed pieces to write by comparing the standard with each known
 * PdfAStandard constant by reference. suppressesCustomProperties returns true for every instance.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * Represents the PDF/A Identification Schema
 * 
 */
public class PdfASchema extends XmpSchema
{
	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	/**
	 * The only constructor replaces this default, so passing null leaves the field null.
	 */
	private PdfAStandard standard = PdfAStandard.PDF_A_1b_2005;
	
	public PdfASchema(PdfAStandard standard)
	{
		this.standard = standard;
	}
	
	public boolean suppressesCustomProperties()
	{
		return true;
	}
	
	/**
	 * Gets the PDF/A standard.
	 * 
	 * @return PdfAStandard
	 */
	public PdfAStandard getStandard()
	{
		return this.standard;
	}
	
	protected void draw(XmpWriter writer)
	{
		boolean sw = XmpDataType.branchFlag;
		writer.beginDescription(strings[5], strings[7], " ");
		// Each matching check writes a first piece and then a second piece. The first is
		// strings[4] for 1a and 1b, [3] for the 2 series and [0] for the 3 series. The second is
		// [2] for A, [1] for B and [6] for U. The check then leaves the labelled block if the flag
		// read at entry is false.
		standards:
		{
			if (standard == PdfAStandard.PDF_A_1a_2005)
			{
				writer.draw(strings[4]);
				writer.draw(strings[2]);
				if(!sw){
					break standards;
				}
			}
			if (standard == PdfAStandard.PDF_A_1b_2005)
			{
				writer.draw(strings[4]);
				writer.draw(strings[1]);
				if(!sw){
					break standards;
				}
			}
			if (standard == PdfAStandard.PDFA2A)
			{
				writer.draw(strings[3]);
				writer.draw(strings[2]);
				if(!sw){
					break standards;
				}
			}
			if (standard == PdfAStandard.PDFA2B)
			{
				writer.draw(strings[3]);
				writer.draw(strings[1]);
				if(!sw){
					break standards;
				}
			}
			if (standard == PdfAStandard.PDFA2U)
			{
				writer.draw(strings[3]);
				writer.draw(strings[6]);
				if(!sw){
					break standards;
				}
			}
			if (standard == PdfAStandard.PDFA3A)
			{
				writer.draw(strings[0]);
				writer.draw(strings[2]);
				if(!sw){
					break standards;
				}
			}
			// When the flag is false, only PDFA3B or a standard that matched none of the earlier
			// checks reaches this point. PDFA3B writes strings[0] and [1]. Anything else, null
			// included, takes the else branch and writes strings[0] and [6].
			if (standard == PdfAStandard.PDFA3B)
			{
				writer.draw(strings[0]);
				writer.draw(strings[1]);
				if(sw){
					writer.draw(strings[0]);
					writer.draw(strings[6]);
				}
			}
			else
			{
				writer.draw(strings[0]);
				writer.draw(strings[6]);
			}
		}
		writer.endDescription();
	}
        private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x4C);
            return chars;
    }
	/**
	 * The keys by position mod 5 are 85, 127, 45, 18 and 0x4C. A lone character has already been
	 * XORed with 0x4C by toChars.
	 */
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 85);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 127);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 45);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 18);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x4C);
                    }
            }
            return new String(chars).intern();
    }
}
