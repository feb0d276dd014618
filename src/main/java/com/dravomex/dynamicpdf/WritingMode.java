package com.dravomex.dynamicpdf;

/**
 * WritingMode.
 * 
 */
public class WritingMode extends Enums
{
   /**
    * WritingMode LRTB.
    */
   public static final int VAR_LRTB = 0;
   /**
    * WritingMode RLTB.
    */
   public static final int VAR_RLTB = 1;
   /**
    * WritingMode TBRL.
    */
   public static final int VAR_TBRL = 2;

   /**
    * Identifies PDF output where text is placed from left to right and lines are
    * placed from top to bottom.
    */
   public static final WritingMode LRTB = new WritingMode(VAR_LRTB);

   /**
    * Identifies PDF output where text is placed from right to left and lines
    * are placed from top to bottom.
    */
   public static final WritingMode RLTB = new WritingMode(VAR_RLTB);

   /**
    * Identifies PDF output where text is placed from top to bottom and lines
    * are placed from right to left.
    */
   public static final WritingMode TBRL = new WritingMode(VAR_TBRL);

   private static String[] names = { decodeText(prepareChars("")), decodeText(prepareChars("")),
            decodeText(prepareChars("")) };

   /**
    * Constructor for WritingMode.
    * 
    * @param value
    *       value
    */
   private WritingMode(int value)
   {
      super(value);
   }

   /**
    * Gets name.
    * 
    * @return string.
    */
   public String getName()
   {
      switch (getValue())
      {
         case VAR_LRTB:
            return names[VAR_LRTB];
         case VAR_RLTB:
            return names[VAR_TBRL];
         case VAR_TBRL:
            return names[VAR_RLTB];
         default:
            return String.valueOf(getValue());
      }
   }

   /**
    * Equals method.
    * 
    * @param object
    *       object.
    * @return boolean.
    */
   public boolean equals(Object object)
   {
      if (object instanceof WritingMode)
      {
         return (((WritingMode) object).getValue() == this.getValue());
      }
      else
      {
         return false;
      }
   }

   /**
    * To string method.
    * 
    * @return string.
    */
   public String toString()
   {
      return getName();
   }

   /**
    * Prepare chars.
    * 
    * @param string
    * @return chars.
    */
   private static char[] prepareChars(String string)
   {
      char[] c = string.toCharArray();
      if (c.length == 1)
      {
         char s = c[0];
         s ^= 55;
         c[0] = s;
      }
      return c;
   }

   /**
    * Decode text.
    * 
    * @param c
    * @return string.
    */
   private static String decodeText(char[] c)
   {
      for (int i = 0, l; i < (l = c.length); i++)
      {
         char s = c[i];
         int mask = 0;
         switch (i % 5)
         {
            case 0:
               mask = 56;
               break;
            case 1:
               mask = 117;
               break;
            case 2:
               mask = 65;
               break;
            case 3:
               mask = 16;
               break;
            default:
               mask = 55;
               break;
         }
         s ^= mask;
         c[i] = s;
      }
      return (new String(c)).intern();
   }
}
