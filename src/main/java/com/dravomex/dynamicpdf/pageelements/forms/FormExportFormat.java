package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the export format used when submitting a form.
 */
public final class FormExportFormat extends Enums
{

    static final int VALUE_HTML_POST = 1;
    static final int VALUE_HTML_GET = 2;
    static final int VALUE_FDF = 3;
    static final int VALUE_XML = 4;
    static final int VALUE_PDF = 5;

    /**
     * Form export format is HTML Post.
     */
    public static final FormExportFormat HTML_POST = new FormExportFormat(
            VALUE_HTML_POST );
    /**
     * Form export format is HTML Get.
     */
    public static final FormExportFormat HTML_GET = new FormExportFormat(
            VALUE_HTML_GET );
    /**
     * Form export format is FDF.
     */
    public static final FormExportFormat FDF = new FormExportFormat( VALUE_FDF );
    /**
     * Form export format is XML.
     */
    public static final FormExportFormat XML = new FormExportFormat( VALUE_XML );
    /**
     * Form export format is PDF.
     */
    public static final FormExportFormat PDF = new FormExportFormat( VALUE_PDF );

    private static String[] strings = new String[]{decodeString(decodeChars("wSEHj\u00084")),
        decodeString(decodeChars("wSEHj\u00084\u0091\nuF")),
        decodeString(decodeChars("2\u00869fd\u00aaI<\u0013")),
        decodeString(decodeChars("wSEHj\u00084ed\u00abC")),
        decodeString(decodeChars("wSEHj\u00084\"\u000ek"))
    };

     private FormExportFormat( int value )
     {
        super(value);
     }

    /**
     * Represents the name of the export format in string format.
     */
     public String getName( )
     {
         switch ( getValue( ) )
         {
             case 1:
                 return strings[3];
             case 2:
                 return strings[2];
             case 3:
                 return strings[0];
             case 4:
                 return strings[4];
             case 5:
                 return strings[1];
         }
         return ( String.valueOf( getValue( ) ) );
     }

     /** Gets a flag indicating whether specified object is equal to the current object.
     * @param value An object to compare to the current object.
     */
     public boolean equals(Object value)
     {
       if (value instanceof FormExportFormat)
         return (((FormExportFormat) value).getValue() == this.getValue());
       return false;
     }

     /** Gets a string that represents the current object.
     */
     public String toString()
     {
       return getName();
     }

  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= '\u0072';
    return chars;
  }

  private static String decodeString(char[] s)
  {
    for (int i = 0, n = s.length, key; i < n; i++)
    {
      switch (i % 5)
      {
        case 1:
          key = 121;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 28;
          break;
        case 4:
          key = 114;
          break;
        default:
          key = 41;
          break;
      }
      s[i] ^= key;
    }
    return new String(s).intern();
  }
}
