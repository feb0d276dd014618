/*
 * Collects jobs as flat triples of id, name and URL text in a growable string array, and writes
 * them through an XmpWriter between fixed opening and closing text. add fills three slots for each
 * job, and size divides the number of filled slots by three. draw writes nothing until at least
 * one job has been added, and it writes each job as one block of three escaped fields.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEscaper;

import java.net.URL;

/**
 * Creates list of Jobs within XMP
 * 
 *         XmpCollection
 *   +----XmpJob
 */
public class XmpJob extends XmpCollection {

    
    /**
     * Job k occupies data[3k], data[3k+1] and data[3k+2].
     */
    private String[] data;
    /**
     * This counts filled slots, not jobs.
     */
    private int count = 0;
    
    XmpJob(){
        
    }
    
    /**
     * Adds job description to the XMP Job collection.
     * @param id
     * @param name
     * @param url
     */
    public void add(String id, String name, URL url){
        // The first allocation holds exactly one job.
        if(data == null){
            data = new String[3];
        }
        // The first job fits the initial 3 slots; the second job makes the array grow from 3 slots
        // to 6.
        ensureCapacity(3);
        data[count++] = id;
        data[count++] = name;
        if(url != null){
            data[count++] = url.toString();
            if(!XmpDataType.flag){
                return;
            }
        }
        // A null url is stored as an empty string, so the job still fills its third slot.
        data[count++] = "";
        
    }
    
    /**
     * Gets a number of jobs in the XMP Job collection
     * @return int
     */
    public int size(){
        // Two jobs give a count of 6, and 6 / 3 gives a size of 2.
        return count / 3;
    }
    
   
   
    
    public void draw(XmpWriter writer) {
        if(data != null) {
            writer.draw(strings[1]);
            writeJobs(writer);
            writer.draw(strings[0]);
        }
    }

    private void writeJobs(XmpWriter writer) {
    	// when the flag is set, the first job is written before the bound is checked
    	boolean skipCheck = XmpDataType.flag;
        // i counts jobs, while j moves through the flat array three slots per pass.
        for(int i = 0, j = 0; skipCheck || i < size(); i++, skipCheck = false) {
            writer.draw(strings[10]);
            // The fields are written as id, name and URL, the order in which add stores them.
            writer.draw(strings[5] + 
                XmlEscaper.escapeXml(data[j++]) + 
                strings[8]);
            writer.draw(strings[3] +
                XmlEscaper.escapeXml(data[j++]) +
                strings[4]);
            writer.draw(strings[7] +
                XmlEscaper.escapeXml(data[j++]) +
                strings[9]);
            writer.draw(strings[2]);
            writer.draw(strings[6]);
        }
    }
    
    /**
     * The array doubles in length once; this covers the request only when the added space is at
     * least size.
     */
    private void ensureCapacity(int size){
        if(data.length - count < size){
            String[] newItems = new String[data.length * 2];
            System.arraycopy(data, 0, newItems, 0, data.length);
            data = newItems;
        }
    }
    private static char strDecoder[] = {0x14,0x28,0x76,0x6e,0x1f};
    private static char[] toXorChars(String input) {
        char[] xored = input.toCharArray();
        if (xored.length == 1) {
          xored[0] = (char)(xored[0] ^ strDecoder[4]);
        }
        return xored;
      }

      private static String decodeString(char[] input) {
      for (int i = 0, len = input.length; i < len; i++) {
          input[i] = (char)(input[i] ^ strDecoder[i % strDecoder.length]);
        }
        return (new String(input)).intern();
      }
    /**
     * This table is built after strDecoder, because static fields are set in the order they
     * appear.
     */
    private static String[] strings = new String[] {
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    };
    
}
