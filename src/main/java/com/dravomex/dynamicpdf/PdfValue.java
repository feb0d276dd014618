package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

// Base of the typed attribute values; each subclass reports its type code and writes its value.
abstract class PdfValue {

    private final AttributeObject attributes;

    private static String errorMessage = xorDecode(toChars(""));

    private PdfValue(AttributeObject attrs) {
        this.attributes = attrs;
    }

    PdfValue(AttributeObject attrs, ConstructorTag tag) {
        this(attrs);
    }

    void writeTo(DocumentWriter w) {
        throw new GeneratorException(errorMessage);
    }

    byte getType() {
        throw new GeneratorException(errorMessage);
    }

    // Converts the string to chars; a string shorter than two chars has its first char XORed.
    private static char[] toChars(String value) {
        char[] arr = value.toCharArray();
        if (arr.length == 1) {
            arr[0] = (char)(arr[0] ^ '\033');  // 27
        }
        return arr;
    }

    // Reverse the XOR using the 5-key rotation.
    private static String xorDecode(char[] arr) {
        for (int i = 0, n = arr.length; i < n; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 125; break;  // 0x7D
                case 1: mask = 14; break;   // 0x0E
                case 2: mask = 78; break;   // 0x4E
                case 3: mask = 63; break;   // 0x3F
                default: mask = 27; break;  // 0x1B
            }
            arr[i] = (char)(arr[i] ^ mask);
        }
        return new String(arr).intern();
    }
}
