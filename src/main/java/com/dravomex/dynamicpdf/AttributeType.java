/*
 * Abstract base for tag attribute entries: subclasses report an owner and a kind, and any that can
 * be written must override writeTo, because the base version throws a GeneratorException carrying
 * the message decoded into strings at class load.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Identifies the type of the entry to the document tag attributes.
 */
public abstract class AttributeType {

    private static String strings = decodeString(prepareChars(""));

    public abstract AttributeOwner getOwner();
    
    public void writeTo(DocumentWriter writer) {
        throw new GeneratorException(strings);
    }

    public abstract int getKind();


    private static char[] prepareChars(String str) {
        char[] ch = str.toCharArray();
        if (ch.length == 1) ch[0] ^= 100;
        return ch;
    }

    private static String decodeString(char[] ch) {
        int len = ch.length;
        // The XOR key cycles with the index modulo 5, so it repeats every five characters.
        for (int ix = 0; ix < len; ++ix) {
            ch[ix] ^= (char)(ix % 5 == 0 ? 57 : (ix % 5 == 1 ? 69 : (ix % 5 == 2 ? 48 : (ix % 5 == 3 ? 78 : 100))));
        }
        return (new String(ch)).intern();
    }

}
