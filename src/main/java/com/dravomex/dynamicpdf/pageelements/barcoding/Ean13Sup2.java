package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
* Draws a "European Article Numbering 13-digit (EAN-13)" barcode with a 2-digit add-on.
*/

public class Ean13Sup2 extends Ean13
{
                private String supplementalValue;
                private static String names=xorToString(xorToChars(""));                                           

                      /**
                      * Updates the secondary value of the barcode.
                      */
                      public void setSupplementalValue(String supplementalValue)
                      {
                                 this.supplementalValue=supplementalValue;
                      }	

                       /**
                      * @return The secondary value of the barcode.
                      */
                      public String getSupplementalValue()
                      {
                                        return supplementalValue;
                      }
                            /**
                            * Creates a new instance of an EAN-13 Two-digit Supplemental Barcode.
                            * @param value 12 or 13 digit number.
                            * @param x X coordinate of barcode.
                            * @param y Y coordinate of barcode.
                            */
                            public Ean13Sup2(String value,float x,float y)
                            {
                                                            this(value,x,y,1);
                            }

                           /**
                           * Creates a new instance of an EAN-13 Two-digit Supplemental Barcode.
                           * @param value 12 or 13 digit number.
                           * @param x X coordinate of barcode.
                           * @param y Y coordinate of barcode.
                           * @param xDimension Width of smallest element in the module that compose barcode.
                           */
                           public Ean13Sup2(String value,float x,float y,float xDimension)
                           {
                                                       this(value.substring(0,value.length()-2),value.substring(value.length()-2),x,y,xDimension);
                           }
                           /**
                           * Creates a new instance of an EAN-13 Two-digit Supplemental Barcode.
                           * @param value 12 or 13 digit number.
                           * @param supplement 2 digit supplemental value.
                           * @param x X coordinate of barcode.
                           * @param y Y coordinate of barcode.
                           */
                          public Ean13Sup2(String value,String supplement,float x,float y)
                          {
                                                       this(value,supplement,x,y,1);
                          }
                         /**
                         * Creates a new instance of an EAN-13 Two-digit Supplemental Barcode.
                         * @param value 12 or 13 digit number.
                         * @param supplement 2 digit supplemental value.
                         * @param x X coordinate of barcode.
                         * @param y Y coordinate of barcode.
                         * @param xDimension Width of smallest element in the module that compose barcode.
                         */
                         public Ean13Sup2(String value,String supplement,float x,float y,float xDimension)
                         {
                                                       super(value,x,y,xDimension);
                                                       supplementalValue=supplement;
                          }

                   public float getSymbolWidth() 
                   { 
                                               return (102+31)*getXDimension();
                   }

                  protected void drawBarCode(PageWriter pageWriter)
                  {
                                                 if(supplementalValue.length()!=2) 
				                             throw new InvalidValueBarCodeException(names);
				                 char[] addOn=supplementalValue.toCharArray();
				                 super.drawBarCode(pageWriter);
                                                 super.drawAddOn2Barcode( pageWriter,addOn,getX()+113*getXDimension());
				                 super.drawAddOn2Text( pageWriter,addOn,getX()+120*getXDimension());
                  }
                    private static char[] xorToChars(String str)
                    {
                                                   char[] ca=str.toCharArray();
				      if (ca.length==1)
		                                        ca[0]^=0x2a;
                                                return ca;
                    }
                    private static String xorToString(char[] ca)
                    {
                                                for (int i=0;i<ca.length;i++)
                                                {
                                                                  int sl=i % 5;
                                                                  int cv;
                                                                  switch(sl)
                                                                  {
                                                                                     case 0:
                                                                                                            cv=0x5a;
                                                                                                            break;
                                                                                    case 1:
                                                                                                            cv=0x18;
                                                                                                           break;
                                                                                   case 2:
                                                                                                            cv=0x79;
                                                                                                            break;
                                                                                    case 3:
                                                                                                            cv=0xc;
                                                                                                            break;
                                                                                     default:
		                                                                      cv=0x2a;
                                                                                    }
		                                                                     ca[i]^= cv;
                                                 }
                                                return new String(ca).intern();
                    }
}
