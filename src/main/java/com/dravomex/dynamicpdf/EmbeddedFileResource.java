/*
 * Writes one embedded file as two indirect objects in a row: a file specification dictionary, then
 * the stream holding the file's bytes. getRequiredPdfObjects asks for two object numbers, and the
 * EF entry points at dw.getObjectNumber(1), the object writeFileSpec starts second. When the
 * document's security uses AES and encrypts embedded files, the stream gets padded lengths, a
 * crypt filter before FlateDecode, and its data goes through writeBytesFooter; otherwise it is
 * Flate-filtered and written with writeStream.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class EmbeddedFileResource extends Resource
{
    private EmbeddedFile file;

    /**
     * Dictionary key names kept as raw bytes for DocumentWriter.writeName.
     */
    static byte[] emptyBytes = new byte[]{};
    static byte[] fileKey = new byte[]{'F'};
    static byte[] embeddedFileKey = new byte[]{'E', 'F'};
    static byte[] fileSystemKey = new byte[]{'F', 'S'};
    static byte[] emptyTypeName = new byte[]{};
    static byte[] descriptionKey = new byte[]{};
    private static byte[] spareKey = new byte[]{};
    private static byte[] modDateKey = new byte[]{};
    private static byte[] paramsKey = new byte[]{};
    private static byte[] cryptFilterKey = new byte[]{};
    private static byte[] decodeParmsKey = new byte[]{};
    private static byte[] cryptMethodKey = new byte[]{};
    private static byte[] cryptAlgorithmName = new byte[]{};
    private static byte[] uncompressedSizeKey = new byte[]{};
    private static byte[] unicodeFileKey = new byte[]{'U', 'F'};

    /**
     * Built at class load by decodeString: 0 prefixes the formatted date, 1 is the
     * SimpleDateFormat pattern, 2 the time zone ID.
     */
    private static String[] stringTable = new String[]
        {
            decodeString(toScrambledChars("")),
            decodeString(toScrambledChars("")),
            decodeString(toScrambledChars(""))
        };

    /**
     * The file is only read in draw, so it must be non-null by then.
     */
    EmbeddedFileResource(EmbeddedFile file)
    {
        this.file = file;
    }

    public int getRequiredPdfObjects()
    {
        // One number for the file specification and one for the stream object it references.
        return 2;
    }

    public void draw(DocumentWriter dw)
    {
        writeFileSpec(dw);
    }

    /**
     * The order matters: the spec object is closed with writeEndObject before the stream object
     * opens, so getObjectNumber(1) names the next object written.
     */
    private void writeFileSpec(DocumentWriter dw)
    {
        dw.writeBeginObject();
        dw.writeDictionaryOpen();
        dw.writeName(unicodeFileKey);
        dw.writeText(file.fileName());
        dw.writeName(fileKey);
        dw.writeText(file.getFileNameBytes());
        dw.writeName(embeddedFileKey);
        dw.writeDictionaryOpen();
        dw.writeName(fileKey);
        dw.writeReference(dw.getObjectNumber(1));
        dw.writeDictionaryClose();
        dw.writeName(descriptionKey);
        dw.writeText(file.getDescription());
        dw.writeName(text_Type);
        dw.writeName(emptyTypeName);
        dw.writeDictionaryClose();
        dw.writeEndObject();
        dw.writeBeginObject();
        writeStreamDictionary(dw);
        dw.writeEndObject();
    }

    private void writeStreamDictionary(DocumentWriter dw)
    {
        dw.writeDictionaryOpen();
        dw.writeName(text_Length);
        // Stream length includes padding and IV length when AES encrypted.
        if ((dw.getDocument().getSecurity() != null
            && dw.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
            && dw.getDocument().getSecurity().getEncryptEmbeddedFiles()))
        {
            // Worked value: 20 data bytes give 16 + 20 + 12 = 48; 32 bytes give 16 + 32 + 16 = 64,
            // so a length already on a 16-byte boundary still gains a full block.
            dw.writeNumber(16 + file.getData().length
                + (16 - (file.getData().length % 16)));
        }
        else
        {
            // Without AES the raw byte count is handed to onSectionStart instead.
            dw.onSectionStart(file.getData().length);
        }
        if ((dw.getDocument().getSecurity() != null
            && dw.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
            && dw.getDocument().getSecurity().getEncryptEmbeddedFiles()))
        {
            // The crypt filter comes before FlateDecode in the filter array.
            dw.writeName(text_Filter);
            dw.writeArrayOpen();
            dw.writeName(cryptFilterKey);
            dw.writeName(text_FlateDecode);
            dw.writeArrayClose();
            // Write the crypt decode params.
            dw.writeName(decodeParmsKey);
            // The two DecodeParms items match the two filters; the null leaves FlateDecode without
            // parameters.
            dw.writeArrayOpen();
            dw.writeDictionaryOpen();
            dw.writeName(cryptMethodKey);
            dw.writeName(cryptAlgorithmName);
            dw.writeDictionaryClose();
            dw.writeNull();
            dw.writeArrayClose();
        }
        else
        {
            dw.writeName(text_Filter);
            dw.writeName(text_FlateDecode);
        }
        dw.writeName(paramsKey);
        dw.writeDictionaryOpen();
        // The date entry is skipped when no modification time is set; a new SimpleDateFormat is
        // made each call, using the stringTable[2] zone.
        if (file.getModified() != null)
        {
            dw.writeName(modDateKey);
            SimpleDateFormat format =
                new SimpleDateFormat(stringTable[1]);
            format.setTimeZone(TimeZone.getTimeZone(stringTable[2]));
            dw.writeText(stringTable[0] + format.format(file.getModified()));
        }
        dw.writeName(uncompressedSizeKey);
        // AES encrypted streams get the padded length here as well.
        if ((dw.getDocument().getSecurity() != null
            && dw.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
            && dw.getDocument().getSecurity().getEncryptEmbeddedFiles()))
        {
            // Same padded figure as the stream length, e.g. 48 for a 20-byte file.
            dw.writeNumber(16 + file.getData().length
                + (16 - (file.getData().length % 16)));
        }
        else
        {
            dw.onSectionStart(file.getData().length);
        }
        // Closes the params dictionary, then the stream dictionary, before any data bytes follow.
        dw.writeDictionaryClose();
        dw.writeDictionaryClose();
        // AES encrypted streams are written through their own path.
        if (dw.getDocument().getSecurity() != null
            && dw.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
            && dw.getDocument().getSecurity().getEncryptEmbeddedFiles())
        {
            dw.writeBytesFooter(file.getData(), file.getData().length);
            return;
        }
        // Unencrypted data goes out with its real length.
        dw.writeStream(file.getData(), file.getData().length);
    }

    private static char[] toScrambledChars(String text)
    {
        // A one-char string is XORed with 0x13 first; empty or longer strings pass through
        // unchanged.
        char[] buf = text.toCharArray();
        if (buf.length == 1)
        {
            buf[0] = (char)((int)(buf[0] ^ '\u0013'));
        }
        return buf;
    }

    private static String decodeString(char[] buf)
    {
        // XORs each char with a key picked by index mod 5 from 48, 8, 2, 118, 19; index 6 uses key
        // 8. The result is interned.
        for (int i = 0; i < buf.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 19;
                    break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf).intern();
    }
}
