/*
 * Draws an EAN-13 barcode onto a page through a PageWriter. The value must have 12 or 13
 * characters; a check digit is appended when 12 are given. The digits are then encoded into a
 * 95-module pattern that is written as two one-row inline images, followed by the printed digits.
 * The first character is not encoded as bars; instead it selects, through getBarPattern, which
 * encoding the next five left-hand digits use. The encoders, bar-top measures, masks and
 * bitPosition come from UpcBase. When the document carries a tag, drawing is bracketed by
 * drawTagged and Tag.finishWriting.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
* Draws an "European Article Numbering 13-digit (EAN-13)" barcode.
*/

public class Ean13 extends UpcBase
{

              /**
               * Message passed to InvalidValueBarCodeException when the value has the wrong
               * length; built once at class load by xorToChars followed by xorToString.
               */
              private static String names=xorToString(xorToChars(""));                                           

                     /**
                     * Creates a new instance of an EAN-13 Barcode.
                     * @param value 12 or 13 digit number.
                     * @param x X coordinate of barcode.
                     * @param y Y coordinate of barcode.
                     */
                     public Ean13(String value,float x,float y)
                     {
                                                   // Hands the value and position straight to UpcBase;
                                                   // the length is not checked until drawBarCode runs.
                                                   super(value,x,y);
                     }

                   /**
                   * Creates a new instance of an EAN-13 Barcode.
                   * @param value 12 or 13 digit number.
                   * @param x X coordinate of barcode.
                   * @param y Y coordinate of barcode.
                   * @param xDimension Width of smallest element in the module that compose barcode.
                   */
                   public Ean13(String value,float x,float y,float xDimension)
                   {
                                                   // Same as the three-argument form but also passes
                                                   // the module width used by every position and width
                                                   // calculation below.
                                                   super(value,x,y,xDimension);
                   }
                    public float getSymbolWidth()
                    {
                                                   // The bars start 8 modules to the right of x and the
                                                   // pattern is 95 modules wide, so 8 + 95 = 103
                                                   // modules; with an X-dimension of 1 the symbol is
                                                   // 103 units wide.
                                                   return 103*getXDimension();
                     }

                   /**
                   * Draws EAN-13 Barcode to current page.
                   */
                   protected void drawBarCode(PageWriter pageWriter)
                   {
                                              int switchFlag=BarCode.switchFlag;            
					       // Only lengths 12 and 13 pass; any other length throws before anything
					       // is written to the page.
					       if((getValue().length()<12) || (getValue().length()>13))
					                      throw new InvalidValueBarCodeException(names);
					       // Graphics mode is selected before the optional tag is written and
					       // before the fill colour and inline images; drawText later switches the
					       // writer to text mode.
					       pageWriter.setGraphicsMode();
                                                //We have a valid length. Get the characters.
                                                if(pageWriter.getDocument().getTag()!=null)
				                            super.drawTagged(pageWriter);
					        // The bar images are painted with the element's colour.
					        pageWriter.setFillColor(getColor());
						pageWriter.setTextDefaults();
						char[] data=null;
						//Compute the add-on digit (sometimes called the check-digit)
						//Some people don't add add-on digits directly and make the user
						//do it himself,so we have to check if the value is
						//long enough to compute add-on digit. If it is gt 12,then then
						//ean data already contains the add-on digit.
						if (getValue().length()==12)
						{
						                            // One slot longer than the 12-digit value, so that
						                            // computeCheckDigit can write the check digit into
						                            // data[12].
						                            data=new char[getValue().length()+1]; 
						                            System.arraycopy(getValue().toCharArray(),0,data,0,getValue().toCharArray().length);             
						                            computeCheckDigit(data);
                                                    if(switchFlag!=0)
                                                         data=getValue().toCharArray();                    
					 	}
						else
				                       data=getValue().toCharArray();
                                                       
						//Start writing
						new ScaledFloat(getX()+8*getXDimension());
						// digitWidth, from UpcBase, is used later by drawText as the font size of
						// the printed digits.
						float digitWidth=getDigitWidth();
						getLongBarTop();
						getShortBarTop();
						// Resets bitPosition to zero before the append and encode calls below
						// build the pattern, so every draw lays it out from the first module.
						bitPosition=0;
						//Write start code
						appendSpaces(1);
						appendBars(1);
						appendSpaces(1);
						//begins barcode with DigitA. left pattern is always A
						//we have to check the 1st digit and see if that sets the                          
						//left pattern
						encodeDigitA(data[1]);
						// getBarPattern yields five entries for data[2] through data[6]; the loop
						// reads pattern[i-2], so i = 2 uses entry 0 and i = 6 uses entry 4, while
						// data[1] was already encoded with encodeDigitA.
						Parity[] pattern=getBarPattern();
						for (int i=2;i<7;i++)
						{
						     // An entry whose value is 0 selects encodeDigitB; any other value
						     // selects encodeDigitA.
						     if (pattern[i-2].getValue()==0)
						     {
							    encodeDigitB(data[i]);
							    if(switchFlag!=0)
							         encodeDigitA(data[i]);
						     }
							 else
							    encodeDigitA(data[i]);
						}
						//Write center code
						appendBars(1);
						// Together with the bar appended just above, this forms the alternating
						// bar, space, bar, space, bar centre pattern between the two digit groups.
						appendSpaces(1);
						appendBars(1);
						appendSpaces(1);
						appendBars(1);
						// The right six digits, data[7] to data[12], all use encodeDigitC, so data
						// must have 13 entries by this point.
						for (int i=7;i<13;i++)
							encodeDigitC(data[i]);
						//Write End code
						appendSpaces(1);
						// The end pattern of space, bar, space closes the 95-module row.
						appendBars(1);
						appendSpaces(1);
						// Packs mask A into a 95-by-1 bit image and draws it 95 × X-dimension wide
						// at y + getShortBarTop(), starting 8 modules right of x to match
						// getSymbolWidth.
						byte[] shortBarImage=BarCode.packBits(getLeftMaskA(),95,95,1);
						pageWriter.writeInlineImage(getX()+8*getXDimension(),getY()+getShortBarTop(),95*getXDimension(),getShortBarTop(),95,1,shortBarImage);
						// A second 95-by-1 image from mask B is placed at y + getLongBarTop(), at
						// the same horizontal start and width as the first.
						byte[] longBarImage=BarCode.packBits(getLeftMaskB(),95,95,1);
						pageWriter.writeInlineImage(getX()+8*getXDimension(),getY()+getLongBarTop(),95*getXDimension(),getLongBarTop(),95,1,longBarImage);

						//Draw the text
						drawText(pageWriter,data,digitWidth);
                        // When a tag was opened at the start, the writer goes back to graphics
                        // mode after the text before Tag.finishWriting closes it.
                        if(pageWriter.getDocument().getTag()!=null)
                        {
                                             pageWriter.setGraphicsMode();
					          Tag.finishWriting(pageWriter);
					    }
                   }


                   private void computeCheckDigit(char[] data)
                   {                                 
                                              int switchFlag=BarCode.switchFlag;  
                                              int checkDigit=0;
				              // Weights every slot except the last: even indices count once and
				              // odd indices three times. A digit's value is its character minus
				              // 0x30, the code of '0'.
				              for (int i=0;i<data.length-1;i++)
				              {
				                           if (i % 2==0)
				                           {
			                                                         checkDigit+=(data[i]-0x30);
			                                                         if(switchFlag!=0)
			                                                                checkDigit+=(data[i]-0x30)*3;
				                            }
				                            else
				                                  checkDigit+=(data[i]-0x30)*3;
                                               }
				               // Example for 400638133393: the even positions give 4+0+3+1+3+9 =
				               // 20 and the odd positions give (0+6+8+3+3+3)×3 = 69, for a sum of
				               // 89; 89 % 10 = 9 and 0x3A − 9 = 0x31, so '1' is stored. 0x3A is
				               // one past '9'.
				               data[data.length-1]=(char)(0x3A-checkDigit % 10);
				               // When the sum is a multiple of 10, 0x3A − 0 leaves 0x3A, which is
				               // not a digit, so it is replaced with '0'.
				               if (data[data.length-1]==0x3A)
					              data[data.length-1]=0x30;
                   }

                    private void drawText(PageWriter pageWriter,char[] data,float digitWidth)
                    {
                                              pageWriter.setTextMode();
                                              // Text sits on the barcode's bottom edge; ypos
                                              // carries the horizontal position and starts at x.
                                              float ytext=getBottom();
                                              float ypos=getX();
                                              // The leading digit is printed alone at three
                                              // quarters of digitWidth, to the left of the bars,
                                              // which begin 8 modules in.
                                              pageWriter.setFont(Font.getCourierBold(),digitWidth*0.75f);
                                              pageWriter.write_Tm(ypos,ytext);
                                              pageWriter.write_Tj_(data,0,1,false);
                                              // The left six digits, data[1] to data[6], start 11
                                              // modules right of x; the right six, data[7] to
                                              // data[12], start another 46 modules on, at x + 57
                                              // modules.
                                              ypos+=11*getXDimension();
                                              pageWriter.setFont(Font.getCourierBold(),digitWidth);
                                              pageWriter.write_Tm(ypos,ytext);
                                              pageWriter.write_Tj_(data,1,6,false);//Write the left 6 digits
                                              ypos+=46*getXDimension();
                                              pageWriter.write_Tm(ypos,ytext);
                                              //Write the right 6 digits
                                              pageWriter.write_Tj_(data,7,6,false);
                    }


                    private Parity[] getBarPattern()
                    {                              
                                            // charAt(0) % 16 maps '0' to '9' (0x30 to 0x39) onto
                                            // cases 0 to 9 because 0x30 is a multiple of 16; any
                                            // other character reaches the case its low four bits
                                            // select, and remainders 10 to 15 use the default.
                                            switch (getValue().charAt(0) % 16)
                                            {
                                            case 0:
                                                    // A leading '0' gives five Parity.ONE entries,
                                                    // identical to the default branch.
                                                    return new Parity[]{Parity.ONE,Parity.ONE,Parity.ONE,Parity.ONE,Parity.ONE};
                                            case 1:
                                                     return new Parity[]{Parity.ONE,Parity.ZERO,Parity.ONE,Parity.ZERO,Parity.ZERO};
                                            case 2:
                                                    return new Parity[]{Parity.ONE,Parity.ZERO,Parity.ZERO,Parity.ONE,Parity.ZERO};
                                            case 3:
                                                   return new Parity[]{Parity.ONE,Parity.ZERO,Parity.ZERO,Parity.ZERO,Parity.ONE};
                                            case 4:
                                                   return new Parity[]{Parity.ZERO,Parity.ONE,Parity.ONE,Parity.ZERO,Parity.ZERO};
                                            case 5:
                                                   return new Parity[]{Parity.ZERO,Parity.ZERO,Parity.ONE,Parity.ONE,Parity.ZERO};
                                            case 6:
                                                   return new Parity[]{Parity.ZERO,Parity.ZERO,Parity.ZERO,Parity.ONE,Parity.ONE};
                                            case 7:
                                                   return new Parity[]{Parity.ZERO,Parity.ONE,Parity.ZERO,Parity.ONE,Parity.ZERO};
                                            case 8:
                                                   return new Parity[]{Parity.ZERO,Parity.ONE,Parity.ZERO,Parity.ZERO,Parity.ONE};
                                            case 9:
                                                    return new Parity[]{Parity.ZERO,Parity.ZERO,Parity.ONE,Parity.ZERO,Parity.ONE};
                                            default:
                                            return new Parity[]{Parity.ONE,Parity.ONE,Parity.ONE,Parity.ONE,Parity.ONE};
                                            }
                    }
                    /**
                     * Copies the characters and XORs a single-character string's one character
                     * with 0x2e; empty and longer strings are returned unchanged.
                     */
                    private static char[] xorToChars(String str)
                    {
                                                   char[] ca=str.toCharArray();
				      if (ca.length==1)
		                                        ca[0]^=0x2e;
                                                return ca;
                    }
                    private static String xorToString(char[] ca)
                    {
                                                // XORs each character in place with a key chosen by
                                                // index modulo 5, in the order 0x35, 0x0b, 0x0c,
                                                // 0x6b and then 0x2e; index 6, for example, uses
                                                // 0x0b. The result is interned.
                                                for (int i=0;i<ca.length;i++)
                                                {
                                                                  int sl=i % 5;
                                                                  int cv;
                                                                  switch(sl)
                                                                  {
                                                                                     case 0:
                                                                                                            cv=0x35;
                                                                                                            break;
                                                                                    case 1:
                                                                                                            cv=0xb;
                                                                                                           break;
                                                                                   case 2:
                                                                                                            cv=0xc;
                                                                                                            break;
                                                                                    case 3:
                                                                                                            cv=0x6b;
                                                                                                            break;
                                                                                     default:
		                                                                      cv=0x2e;
                                                                                    }
		                                                                     ca[i]^= cv;
                                                 }
                                                return new String(ca).intern();
                    }
}
