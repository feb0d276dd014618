package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Enums;

/**
 * Indicates whether a series name is displayed below or above the value
 * being labeled
 */
public class SeriesNameDisplay extends Enums
{
   /**
    * Used to display the series name below the value being labeled
    */
   static final int belowValue = 0;
   /**
    * Used to display the series name above the value being labeled
    */
   static final int aboveValue = 1;

   /**
    * Used to display the series name below the value being labeled
    */
   public static final SeriesNameDisplay BELOW = new SeriesNameDisplay( belowValue );
   /**
    * Used to display the series name above the value being labeled
    */
   public static final SeriesNameDisplay ABOVE = new SeriesNameDisplay( aboveValue );


   private static String [] names = new String[]{
      decode( toCharBuffer( "" )),
      decode( toCharBuffer( "" ))
   };


   private SeriesNameDisplay( int value )
   {
      super( value );

   }

   public String getName()
   {
      switch( getValue() )
      {
         case belowValue:
            return names[belowValue];
         case aboveValue:
            return names[aboveValue];
         default:
            return String.valueOf( getValue() );
      }
   }

   public boolean equals( Object obj )
   {
      if( obj instanceof SeriesNameDisplay )
         return( ((SeriesNameDisplay)obj).getValue() == getValue() );

      return false;
   }

   public String toString()
   {
      return getName();
   }

   private static char[] toCharBuffer( String key )
   {
      char[]keyChar = key.toCharArray();
      if ( keyChar.length == 1 )
      {
         keyChar[ 0 ] = (char) (keyChar[ 0 ] ^ 0x46);
      }
      return keyChar;
   }

   private static String decode( char[] keyChar )
   {
      for( int index = 0, length = keyChar.length; index < length; index++ )
      {
         switch ( index % 5 )
         {
            case 0 : keyChar [ index ] = (char) (keyChar [ index ] ^ 0x46); break;
            case 1 : keyChar [ index ] = (char) (keyChar [ index ] ^ 0x12); break;
            case 2 : keyChar [ index ] = (char) (keyChar [ index ] ^ 0x3f); break;
            case 3 : keyChar [ index ] = (char) (keyChar [ index ] ^ 0x51); break;
            default: keyChar [ index ] = (char) (keyChar [ index ] ^ 0x46); break;
         }
      }
      return new String( keyChar ).intern();
   }}
