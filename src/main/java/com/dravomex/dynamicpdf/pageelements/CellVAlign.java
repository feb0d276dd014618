package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/// <summary>
/// An enumeration of the possible vertical positions of the text within a cell.
/// </summary>
public class CellVAlign extends Enums
{
   public static final int VAR_TOP = 1;
   
   public static final int VAR_CENTER = 2;
   
   public static final int VAR_BOTTOM = 3;
   
   public static final int VAR_INHERIT = 0;
   
   /**
    * Specifies that the text will be written from the top of the Cell.
    */
   public final static CellVAlign TOP = new CellVAlign(VAR_TOP);
   
   /**
    * Specifies that the text will be written from the center of the Cell.
    */
   public final static CellVAlign CENTER = new CellVAlign(VAR_CENTER);
   
   /**
    * Specifies that the text will be written from the bottom of the Cell.
    */
   public final static CellVAlign BOTTOM = new CellVAlign(VAR_BOTTOM);
   
   /**
    * Specifies that the vertical alignment is inherited.
    */
   public final static CellVAlign INHERIT = new CellVAlign(VAR_INHERIT);


   private static String [] labels = new String[]{CellVAlign.decodeString(CellVAlign.toXorChars("")),
                                                CellVAlign.decodeString(CellVAlign.toXorChars("")),
                                                CellVAlign.decodeString(CellVAlign.toXorChars("")),
                                                CellVAlign.decodeString(CellVAlign.toXorChars(""))};

   private CellVAlign(int value)
   {
      super(value);
   }

   /**
    * Gets the name of this CellVAlign.
    */
   public String getName()
   {
      switch(this.getValue())
      {
         case VAR_INHERIT:
            return labels[0];
         case VAR_TOP:
            return labels[2];
         case VAR_CENTER:
            return labels[3];
         case VAR_BOTTOM:
            return labels[1];
         default:
            return String.valueOf(this.getValue());
      }

   }



   public boolean equals(Object obj)
   {
      if(obj instanceof CellVAlign)
      {
         CellVAlign a = (CellVAlign)obj;
         return a.getValue() == this.getValue();
      }
      else
      {
         return false;
      }
   }

    public String toString()
    {
        return this.getName();
    }
    
    private static char [] toXorChars(String str)
    {
       char [] charArray = str.toCharArray();
       if(charArray.length == 1)
       {
          charArray[0] ^= 70;
       }
       return charArray;
    }

    private static String decodeString(char [] chars)
    {
       int t = -1;
       char [] w = chars;
       int len = w.length;
       for(int i = 0;i < len;i++)
       {
          t = i % 5;
          switch (t)
          {
             case 0:
                w[i] ^= 16;
                break;
             case 1:
                w[i] ^= 110;
                break;
             case 2:
                w[i] ^= 31;
                break;
             case 3:
                w[i] ^= 31;
                break;
             default:
                w[i] ^= 70;
                break;
          }
       }
       return new String(w).intern();
    }
}
