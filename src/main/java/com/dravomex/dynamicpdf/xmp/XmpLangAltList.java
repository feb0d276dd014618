package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEscaper;

import java.util.ArrayList;

/**
 * A list of language alternatives of a text value.
 */
public class XmpLangAltList extends XmpCollection {
    
    private ArrayList entries;
    private String defaultValue = "";
    
    
    XmpLangAltList() {
    }
    
    /**
     * Adds a text value for the given language.
     * @param language 
     * @param value 
     */
    public void addLang(String language, String value){
        if(entries == null){
            entries = new ArrayList();
        }
        entries.add(new LangEntry(language, value));
    
    }
    
    /**
     * Sets the default text value.
     * @param value 
     */
    public void setDefault(String value){
    
        defaultValue = value;
    }
    
    /**
     * Gets the number of language entries.
     * @return int
     */
    public int size(){
        return entries == null ? 0 : entries.size();
    }
    
    /**
     * Writes the list to the given writer.
     * @param writer 
     */
    public void draw(XmpWriter writer) {
    	
        writer.draw(strings[0]);
        if(defaultValue.equals("") && writer.getTitle() != null){
            defaultValue = writer.getTitle();
        }
        String lang = strings[4] + XmlEscaper.escapeXml(defaultValue);
        
        
        writer.draw(lang + strings[5]);
        if (entries!=null) {
           // when the flag is set, the first entry is written before the bound is checked
           boolean skipCheck = XmpDataType.flag;
           for(int i = 0; skipCheck || i < entries.size(); i++, skipCheck = false) {
                LangEntry entry = (LangEntry) entries.get(i);
                lang = strings[1] +entry.getLanguage() +
                                 strings[3] + XmlEscaper.escapeXml(entry.getText());
                writer.draw(lang + strings[5]);
           }
        }
        writer.draw(strings[2]);
    }
    private static char strDecoder[] = {0x79,0x42,0x2d,0x6c,0x4a};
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
    private static String[] strings = new String[] {
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars(""))
    };
    
}
