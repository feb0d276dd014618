/*
 * Maps single bytes to chars with a fixed table. Bytes 0x20–0x7F and 0xA1–0xFF keep their code
 * point, 0x80–0xA0 and 0x18–0x1F map to specific Unicode characters, and bytes below 0x18 pass
 * through unchanged. The two string methods apply decode byte by byte.
 */
package com.dravomex.dynamicpdf.merger;

public class PdfTextDecoder
{
   private PdfTextDecoder()
   {
   }
   
   public static String decodeBytes(byte[] bytes)
   {
      // One char per byte, so the string length always equals the array length.
      char[] chars = new char[bytes.length];
      for (int i=0,j=bytes.length;i<j;i++)
         chars[i] = decode(bytes[i]);
         
      return new String(chars);    
   }    
   
   /**
    * Reads bytes[off] through bytes[off+len-1]; the caller must keep that range inside the array.
    */
   public static String decode(byte[] bytes,int off,int len)
   {
      char[] chars = new char[len];
      for (int i=0, j=len;i<j;i++)
         chars[i] = decode(bytes[off + i]);
         
      return new String(chars);    
   }
   
   public static char decode(byte aByte)
   {
      // Widens the signed byte, so (byte)0x80, which is -128, becomes 128 before the range tests.
      int cByte = toUnsigned(aByte);
      
      if (cByte >= 0x20)
      {
         // Every value from 0x80 to 0xA0 has its own case below.
         if (cByte > 0x7F && cByte < 0xA1)
         {
            switch (cByte)
            {
               case 0x80:
                  return (char)(0x2022);
               case 0x81:
                  return (char)(0x2020);
               case 0x82:
                  return (char)(0x2021);
               case 0x83:
                  return (char)(0x2026);
               case 0x84:
                  return (char)(0x2014);
               case 0x85:
                  return (char)(0x2013);           
               case 0x86:
                  return (char)(0x0192);
               case 0x87:
                  return (char)(0x2044);             
               case 0x88:
                  return (char)(0x2039);
               case 0x89:
                  return (char)(0x203A);
               case 0x8A:
                  return (char)(0x2212);            
               case 0x8B:
                  return (char)(0x2030);
               case 0x8C:
                  return (char)(0x201E);
               case 0x8D:
                  return (char)(0x201C);
               case 0x8E:
                  return (char)(0x201D);             
               case 0x8F:
                  return (char)(0x2018);
               case 0x90:
                  return (char)(0x2019);
               case 0x91:
                  return (char)(0x201A);                           
               case 0x92:
                  return (char)(0x2122);
               case 0x93:
                  return (char)(0xFB01);
               case 0x94:
                  return (char)(0xFB02);                           
               case 0x95:
                  return (char)(0x0141);
               case 0x96:
                  return (char)(0x0152);
               case 0x97:
                  return (char)(0x0160);
               case 0x98:
                  return (char)(0x0178);
               case 0x99:
                  return (char)(0x017D);
               case 0x9A:
                  return (char)(0x0131);
               case 0x9B:
                  return (char)(0x0142);
               case 0x9C:
                  return (char)(0x0153);
               case 0x9D:
                  return (char)(0x0161);
               case 0x9E:
                  return (char)(0x017E);
               case 0x9F:
                  return (char)(0x009F);
               case 0xA0:
                  return (char)(0x20AC);                                                
            }
         }
         else
         {
            // For example, 0x41 gives 'A' and 0xE9 gives U+00E9.
            return (char)(cByte);
         }
         if (cByte >= 0x20)
            return (char)(0x00);
      }
      
      // Only values below 0x20 reach here: 0x18–0x1F use the table, and 0x00–0x17 are returned as
      // is.
      if (cByte > 0x17)
      {
         switch (cByte)
         {
            case 0x18:
               return (char)(0x02D8);
            case 0x19:
               return (char)(0x02C7);
            case 0x1A:
               return (char)(0x02C6);
            case 0x1B:
               return (char)(0x02D9);
            case 0x1C:
               return (char)(0x02DD);
            case 0x1D:
               return (char)(0x02DB);           
            case 0x1E:
               return (char)(0x02DA);
            case 0x1F:
               return (char)(0x02DC);             
         }
      }
      else             
         return (char)(cByte);
       
      return (char)(0x00);   
   }
   
   /**
    * For example, -1 becomes 255 and 127 stays 127.
    */
   private static int toUnsigned(final byte b) 
   {
      int i = b;
      if (i < 0)
           i += 256;
   
      return i;
   }
}
