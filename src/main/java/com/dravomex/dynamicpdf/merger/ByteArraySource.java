/*
 * Adapts an in-memory byte stream to the RandomAccessSource contract. It keeps the total length
 * captured at construction and derives the file pointer as that length minus the bytes still
 * available. An absolute seek rewinds the stream to its mark and then skips forward.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ByteArraySource extends RandomAccessSource
{
   // Private Members
   private ByteArrayInputStream stream = null;
   private int                  length = 0;
   
   public ByteArraySource(byte[] input)
   {
      stream = new ByteArrayInputStream(input);
      // Captured once: on a fresh stream available() equals the array length, and later reads only
      // shrink it.
      length = stream.available();
   }

   public ByteArraySource(ByteArrayInputStream input)
   { 
      // Rewinds to the stream's mark before measuring, so length and file pointer count from that
      // mark.
      input.reset();
      this.stream = input;
      this.length = this.stream.available(); 
   }  
   
   public int read()
   {
      try
      {
         int c = stream.read();             
         return c;
      }
      catch(Exception e)
      {
         e.printStackTrace(System.err);
      }   
      return -1;
   }
   
   public int getFilePointer()
   {
      // For example, with length 100 and 30 bytes still available, the pointer is 70.
      return this.length - this.stream.available(); 
   }
   
   public void seek(int pos)
   {
      this.stream.reset();
      this.stream.skip(pos);
   }
   
   public int skip(int toSkip)
   {
      return (int)this.stream.skip(toSkip);
   }

   
   public int length()
   {
      return this.length;
   }
   
   public int available()
   {
      return this.stream.available();
   }   
   
   public int read(byte[] buffer,int offset,int length)
   {
      return this.stream.read(buffer,offset,length);
   }   
      
   public void close()
   {
      try
      {
         this.stream.close();
         this.stream = null;
      }
      catch (IOException e)
      {
         e.printStackTrace(System.err);
      }
   }
}
