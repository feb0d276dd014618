/*
 * Scans a BER stream whose first byte must be tag 4: it skips that length, then reads byte by byte
 * until a 0 or end of stream, handing each tag-48 structure to a fresh TrailerParser.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class CertificateCollection
{
   private TrailerParser parser = null;

   void parse(InputStream stream)
   {
      try
      {
         int i = stream.read();
         if (i == 4)
         {
            BerEncoder.readLength(stream);
            // each SEQUENCE tag (48) starts a nested structure handed to the parser
            while ((i = stream.read()) > 0)
            {
               if (i == 48)
               {
                  BerEncoder.readLength(stream);
                  // A new parser replaces the previous one, so getParser returns the last parsed
                  // structure, or null if none was found.
                  parser = new TrailerParser();
                  parser.parse(stream);
               }
            }
         }
      }
      catch (IOException ie)
      {
         ie.printStackTrace();
      }
   }

   TrailerParser getParser()
   {
      return parser;
   }
}
